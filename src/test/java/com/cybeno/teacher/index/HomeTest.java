/*
 * Checks the home tab's banner and tiles, the messages icon on each main tab, and the
 * shake-to-sign-in screen, all under Robolectric. The sign-in tests register a new teacher
 * directly over HTTP against the local backend, so the points history starts empty. They also add
 * an accelerometer through the SensorManager shadow and media info for the shake sound, so a
 * MediaPlayer given that resource can be prepared. toast is shared with the other index tests.
 */
package com.cybeno.teacher.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 17, 21 and 25: the home tab, the daily sign-in by shaking, the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Registers a new teacher straight at the backend (password 123456) and returns the phone. */
	static String newTeacher() throws Exception {
		// For non-negative nanoTime the remainder is 0 to 89999998, giving 8 digits after "137".
		// For example, 123456789012 % 89999999 = 66790383, plus 10000000 gives 13776790383.
		String phone = "137" + (10000000 + (int) (System.nanoTime() % 89999999));
		api("RegistrationCode?phoneNumber=" + phone);
		// Reads the code the server stored for this phone, so no message is needed; the three
		// calls must run in this order.
		api("RegistrationPass?PhoneNumber=" + phone + "&Verification=" + AppRun.server.code(phone));
		api("RegistrationSave?PhoneNumber=" + phone + "&Username=new&Password=123456");
		return phone;
	}

	static void api(String call) throws Exception {
		// Connects straight to the local server's port with the call under /api/.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.server.port() + "/api/" + call).openConnection();
		c.setRequestMethod("POST");
		// Only the HTTP status is asserted, not the reply body.
		assertEquals(200, c.getResponseCode());
	}

	static String toast() {
		// The latest toast text, or null when none was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeShowsTheBannerAndTilesThatOpenTheirScreens() {
		Activity main = AppRun.login("13800138001");
		GridView grid = main.findViewById(R.id.index_gridview);
		assertEquals("班级管理\n入班审批\n邀请入班\n每日签到\n", AppRun.texts(grid));
		ViewPager banner = main.findViewById(R.id.trip_index_viewpager);
		AppRun.waitFor(() -> banner.getAdapter() != null);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.tripindex_linear_circle)).getChildCount());
		// Idling two seconds must move the banner from page 0 to page 1.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		Class<?>[] screens = {ClassManagerActivity.class, ClassApplyActivity.class, ClassInvitationActivity.class, SignActivity.class};
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each loop sees only the
			// intent started by its own tile.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theNewsIconOnEveryTabOpensTheMessages() {
		FragmentActivity main = (FragmentActivity) AppRun.login("13800138001");
		RadioGroup tabs = main.findViewById(R.id.main_tabs_container);
		Activity messages = null;
		for (int i = 0; i < 4; i++) {
			tabs.getChildAt(i).performClick();
			ShadowLooper.idleMainLooper();
			for (Fragment f : main.getSupportFragmentManager().getFragments())
				if (f.isVisible()) f.getView().findViewById(R.id.index_iv_news).performClick();
			messages = AppRun.follow(main);
			assertTrue("tab " + i, messages instanceof com.cybeno.teacher.im.ui.MainActivity);
		}
		assertTrue(AppRun.texts(messages.getWindow().getDecorView()).startsWith("返回\n系统通知\n"));
		messages.findViewById(R.id.topmenu_btn_left).performClick();
		assertTrue(messages.isFinishing());
		AppRun.settle(); // the four tabs' loads end before the next test starts
	}

	@Test
	public void shakingSignsInOnceADay() throws Exception {
		// The accelerometer is added before login so it exists when the sign screen registers its
		// listener.
		SensorManager sensors = sensors();
		Activity main = AppRun.login(newTeacher());
		GridView grid = main.findViewById(R.id.index_gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Activity sign = AppRun.follow(main);
		TextView total = sign.findViewById(R.id.sign_tv_integral), today = sign.findViewById(R.id.sign_tv_integraled);
		AppRun.waitFor(() -> total.getText().length() > 0);
		assertEquals("0", total.getText().toString());
		assertEquals("0积分", today.getText().toString());

		shake(sensors);
		AppRun.waitFor(() -> "领取成功!".equals(toast()));
		int points = Integer.parseInt(total.getText().toString());
		// A first sign-in awards between 1 and 10 points, and today's total must match.
		assertTrue(points >= 1 && points <= 10);
		assertEquals(points + "积分", today.getText().toString());

		shake(sensors);
		// A second shake on the same day must be refused and leave the total unchanged.
		AppRun.waitFor(() -> "今天已领过了，明天再来领吧！".equals(toast()));
		assertEquals(String.valueOf(points), total.getText().toString());
	}

	@Test
	public void leavingRightAfterAShakeStopsListening() throws Exception {
		SensorManager sensors = sensors();
		AppRun.login(newTeacher());
		// setup() runs create, start and resume without going through the home tile.
		ActivityController<SignActivity> sign = Robolectric.buildActivity(SignActivity.class).setup();
		jolt(sensors);
		// The screen is torn down before the two seconds after the shake have passed; idling past
		// them must find no sensor listener left.
		sign.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	/** The accelerometer, and the sound the screen plays on a shake. */
	static SensorManager sensors() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.cybeno.teacher/" + R.raw.awe),
				new ShadowMediaPlayer.MediaInfo());
		return sensors;
	}

	/** A shake, then the 2 s the screen waits before signing in. */
	static void shake(SensorManager sensors) throws Exception {
		jolt(sensors);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Two accelerometer readings far apart. */
	static void jolt(SensorManager sensors) throws Exception {
		// Sends 0 then 100 on all three axes, a change of 100 per axis.
		for (float v : new float[] {0, 100}) {
			// Advances both the looper clock and the real clock by 100 ms, so either time base
			// shows a gap between readings.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {v, v, v}).build());
		}
	}
}
