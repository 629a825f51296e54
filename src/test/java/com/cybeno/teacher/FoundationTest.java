/*
 * Robolectric checks of three things: the application object, the stored user and token outliving
 * new store instances, and the token expiry that the next request applies. Robolectric gives each
 * test a fresh application, which is why the first test finds no user.
 */
package com.cybeno.teacher;

import static org.junit.Assert.*;

import android.content.Context;

import com.cybeno.teacher.db.UserInfoDB;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.AuthCacheConfig;
import com.cybeno.teacher.util.IsloginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start and the login state it keeps for the jobs. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/** The backend's answer to the app's points request while no user is stored, so only the token header says who asks. */
	public static String points() {
		assertNotNull("the backend runs", AppRun.server);
		// A one-element array lets the callbacks hand the reply back; they run on the main looper
		// that waitFor idles. If the reply is null, waitFor keeps polling until its 15-second
		// limit.
		String[] reply = new String[1];
		new IndexModel().sing_integral(new GsonHttpResponseHandler(RuntimeEnvironment.getApplication(), new JsonResponseInter() {
			public void onSuccess(int statusCode, String response) {
				reply[0] = response;
			}

			public void onFailure(int statusCode, String response) {
				reply[0] = response;
			}
		}, false));
		AppRun.waitFor(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void applicationStartsWithItsStores() {
		GApplication app = GApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertNotNull(app.userdb);
		assertNotNull(app.getAuthConfig());
		assertNull(app.userdb.getUserInfo());
		assertFalse(IsloginUtil.getInstance().isLogin());
	}

	@Test
	public void storedUserAndTokenSurviveARestart() {
		Context context = RuntimeEnvironment.getApplication();
		GApplication.getInstance().userdb.setUserInfo("{\"Id\":\"7\",\"Name\":\"王老师\",\"DepartmentType\":1}");
		GApplication.getInstance().getAuthConfig().setToken("7");

		// Fresh store objects read back what the application's instances wrote, which shows the
		// data lives in storage and not only in memory.
		UserInfoDB db = new UserInfoDB(context);
		assertEquals("王老师", db.getUserInfo().getName());
		assertEquals(1, db.getUserInfo().getDepartmentType());
		assertEquals("7", new AuthCacheConfig(context).getToken());
		assertTrue(IsloginUtil.getInstance().isLogin());
	}

	@Test
	public void tokenOlderThanFourteenDaysIsDropped() {
		AuthCacheConfig auth = GApplication.getInstance().getAuthConfig();
		auth.setToken("1");
		assertTrue("a fresh token is sent", points().contains("获取成功"));
		assertEquals("a fresh token stays", "1", auth.getToken());

		// Fifteen days is one more than the fourteen-day limit. The login time sits in the auth
		// preferences under login_time.
		long fifteenDays = 15L * 24 * 60 * 60 * 1000;
		RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
				.putLong("login_time", System.currentTimeMillis() - fifteenDays).commit();
		// With no token sent, the backend answers 请先登录 (log in first). Sending the request also
		// clears the expired token and resets its login time.
		assertTrue("the old token is not sent", points().contains("请先登录"));
		assertNull(auth.getToken());
		assertEquals(0, auth.getLoginTime());
		assertFalse(IsloginUtil.getInstance().isLogin());
	}
}
