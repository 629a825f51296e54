/*
 * Robolectric runs of the start from the launcher. With nothing stored, the login screen opens. A
 * stored teacher (DepartmentType 1) stays on the four-tab main screen, and a stored expert
 * (DepartmentType 2) is passed on to MainExportActivity.
 */
package com.cybeno.teacher;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RadioGroup;

import com.cybeno.teacher.center.LoginActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the start from the launcher and the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void newUserSeesTheLoginScreen() {
		Activity main = AppRun.launch();
		Activity next = AppRun.follow(main);
		assertTrue(next instanceof LoginActivity);
		assertTrue(AppRun.texts(next.getWindow().getDecorView()).contains("登录"));
	}

	@Test
	public void loggedInTeacherSeesTheFourTabsAndBackTwiceExits() {
		GApplication.getInstance().userdb.setUserInfo("{\"Id\":\"1\",\"Name\":\"李老师\",\"DepartmentType\":1}");
		GApplication.getInstance().getAuthConfig().setToken("1");
		Activity main = AppRun.launch();
		assertFalse(main.isFinishing());
		RadioGroup tabs = main.findViewById(R.id.main_tabs_container);
		assertEquals(4, tabs.getChildCount());
		assertEquals("首页\n社区\n专家\n我的\n", AppRun.texts(tabs));
		tabs.getChildAt(3).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking the fourth tab changes the container's content to the personal centre, whose
		// texts include 个人中心.
		assertTrue(AppRun.texts(main.findViewById(R.id.layout_contain)).contains("个人中心"));

		// The first back press only shows the press-again toast and leaves the activity running.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// checkExit turns System.exit(0) into a SecurityException that carries the status, and the
		// empty checkPermission lets every other check pass. The finally block removes the manager
		// for the tests that follow.
		System.setSecurityManager(new SecurityManager() { // System.exit(0) must not end the test JVM
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission p) {
			}
		});
		try {
			main.onBackPressed();
			fail("the second back did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// finish ran before System.exit, since the exception cuts off whatever follows the exit
		// call.
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggedInExpertSeesTheExpertHome() {
		GApplication.getInstance().userdb.setUserInfo("{\"Id\":\"2\",\"Name\":\"李专家\",\"DepartmentType\":2}");
		GApplication.getInstance().getAuthConfig().setToken("2");
		Activity main = AppRun.launch();
		// For an expert, the main screen finishes as soon as it starts and opens the expert home
		// instead.
		assertTrue(main.isFinishing());
		Activity home = AppRun.follow(main);
		assertTrue(home instanceof MainExportActivity);
		assertEquals("专家\n我的\n", AppRun.texts(home.findViewById(R.id.main_tabs_container)));
	}
}
