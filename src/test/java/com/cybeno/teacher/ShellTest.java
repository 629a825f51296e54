package com.cybeno.teacher;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RadioGroup;

import com.cybeno.teacher.center.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	public void loggedInTeacherSeesTheFourTabs() {
		GApplication.getInstance().userdb.setUserInfo("{\"Id\":\"1\",\"Name\":\"李老师\",\"DepartmentType\":1}");
		GApplication.getInstance().getAuthConfig().setToken("1");
		Activity main = AppRun.launch();
		assertFalse(main.isFinishing());
		RadioGroup tabs = main.findViewById(R.id.main_tabs_container);
		assertEquals(4, tabs.getChildCount());
		assertEquals("首页\n社区\n专家\n我的\n", AppRun.texts(tabs));
	}
}
