package com.cybeno.teacher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import com.cybeno.teacher.util.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as its users do: the backend replacement on loopback at the port that the proxy
 * setting names (pom.xml sets it for every test run, so nothing calls the fixed address).
 */
public class AppRun {
	public static final BackendServer server = BackendServer.start();

	/** Idles the main looper until the condition holds (replies arrive through it). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Starts the launcher activity, as the device does. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cybeno.teacher");
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the given one asked for last. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", next);
		return start(next);
	}

	/** Launches the app and logs in on its login screen (seed password); returns the screen it opens. */
	public static Activity login(String phone) {
		Activity login = follow(launch());
		((EditText) login.findViewById(R.id.login_et_username)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.login_tv_submit).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login);
	}

	/** After the window's layout pass, the list's first row stands on the screen, with a height and inside the list. */
	public static void rowShows(AbsListView list) {
		ShadowLooper.idleMainLooper();
		int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		View row = list.getChildAt(first - list.getFirstVisiblePosition());
		assertNotNull("the first row is not laid out", row);
		assertTrue("the first row does not show", row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
	}

	/** Every text that shows on the screen, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t.length() > 0) out.append(t).append('\n');
			CharSequence h = ((TextView) view).getHint();
			if (t.length() == 0 && h != null) out.append('[').append(h).append("]\n");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	/** Requests of the shared client not yet over; they run on this pool. */
	static final AtomicInteger requests = new AtomicInteger();
	static {
		HttpUtil.getClient().setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
			@Override
			public void execute(Runnable request) {
				requests.incrementAndGet();
				super.execute(() -> {
					try {
						request.run();
					} finally {
						requests.decrementAndGet();
					}
				});
			}
		});
	}

	/** Waits until the shared client's requests are over and their replies (JSON is parsed on threads of its own) handled. */
	public static void settle() {
		waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return requests.get() == 0 && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
					.noneMatch(f -> f.getClassName().startsWith(JsonHttpResponseHandler.class.getName()))
					&& shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	/** Runs the step as when the network drops: the shared client reaches a closed port (1), without retries, until its requests have failed. */
	public static void offline(Runnable step) {
		AsyncHttpClient client = HttpUtil.getClient();
		client.setMaxRetriesAndTimeout(0, 0);
		client.setProxy("127.0.0.1", 1);
		try {
			step.run();
			settle();
		} finally {
			client.setProxy("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort")));
			client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		}
	}

	/** Runs the step as when the network drops for downloads: the proxy setting that HttpURLConnection follows names a closed port (1); the step waits for the failure. */
	public static void offlineDownloads(Runnable step) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
