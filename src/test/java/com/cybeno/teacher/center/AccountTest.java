/*
 * Drives the login, two-step registration, single-form registration and password-recovery screens
 * through their views under Robolectric, against the backend held in AppRun.server. submit fills
 * fields and reads the latest toast at once, which suits checks made before any request.
 * awaitToast waits for toasts that only arrive after a backend answer. Each test that registers
 * takes a new phone from the shared counter, so numbers never clash with ones already registered
 * in the same JVM.
 */
package com.cybeno.teacher.center;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cybeno.teacher.*;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-4: log in, register, find password, and the checks of their forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Shared with CentreTest.newTeacher and post-incremented on each use, then prefixed: "137" +
	 * 10000000 gives 13710000000, an 11-digit phone that no earlier test in this JVM has used.
	 */
	static int next = 10000000;
	/**
	 * Field ids in the order submit fills them. Texts passed with LOGIN are phone then password,
	 * STEP2 takes name, password and repeat, and FIND takes name, phone, code, password and
	 * repeat.
	 */
	static final int[] LOGIN = {R.id.login_et_username, R.id.login_et_password};
	static final int[] STEP2 = {R.id.register_et_name, R.id.register_et_password, R.id.register_et_repassword};
	static final int[] FIND = {R.id.register_et_name, R.id.register_et_username, R.id.register_et_code, R.id.register_et_password,
			R.id.register_et_repassword};

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the texts into the fields in order, taps the button and returns the latest toast. */
	static String submit(Activity a, int button, int[] ids, String... texts) {
		// texts must have at least ids.length entries; any extra entries are ignored.
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
		tap(a, button);
		// This is read right after the tap, so it is only the toast of a check made on the main
		// thread. If the tap shows nothing, an older toast (or null) comes back, which is why
		// backend answers go through awaitToast.
		return toast();
	}

	static void awaitToast(String text) {
		// Uses text.equals, so a null toast before any has shown just keeps the wait going.
		AppRun.waitFor(() -> text.equals(toast()));
	}

	/** Launches the app, logs in on the login screen and returns the screen opened next. */
	static Activity login(String phone, String password) {
		Activity login = AppRun.follow(AppRun.launch());
		submit(login, R.id.login_tv_submit, LOGIN, phone, password);
		// Waiting for the login screen to finish means the backend has answered and the screen has
		// moved on before the next one is followed.
		AppRun.waitFor(login::isFinishing);
		return AppRun.follow(login);
	}

	@Test
	public void teacherLogsIn() {
		assertTrue(login("13800138001", "123456") instanceof MainActivity);
		assertEquals("王老师", GApplication.getInstance().userdb.getUserInfo().getName());
		// A successful login stores the backend's token, here "1", and signs the chat client in
		// under the phone number.
		assertEquals("1", GApplication.getInstance().getAuthConfig().getToken());
		assertEquals("13800138001", EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void expertLogsInToTheExpertHome() {
		assertTrue(login("13900139002", "123456") instanceof MainExportActivity);
	}

	@Test
	public void loginChecksAndWrongPassword() {
		Activity login = AppRun.follow(AppRun.launch());
		// The first three inputs are refused on the screen without a request, so submit's
		// immediate toast is the check's message. "12800138001" has 11 digits yet is still refused
		// as a phone number.
		assertEquals("用户名不能为空", submit(login, R.id.login_tv_submit, LOGIN, "", "123456"));
		assertEquals("密码不能为空", submit(login, R.id.login_tv_submit, LOGIN, "13800138001", ""));
		assertEquals("请输入正确的手机号", submit(login, R.id.login_tv_submit, LOGIN, "12800138001", "123456"));
		// A wrong password is answered by the backend, so its message is awaited. The screen must
		// then stay open with no token stored.
		submit(login, R.id.login_tv_submit, LOGIN, "13800138001", "654321");
		awaitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(GApplication.getInstance().getAuthConfig().getToken());
	}

	@Test
	public void registerInTwoStepsThenLogIn() {
		String phone = "137" + next++;
		Activity login = AppRun.follow(AppRun.launch());
		tap(login, R.id.login_tv_register);
		Activity step1 = AppRun.follow(login);
		submit(step1, R.id.register_tv_getcode, new int[] {R.id.register_et_username}, phone);
		awaitToast("验证码发送成功！");
		// Once a code is sent, the get-code button is disabled.
		assertFalse(step1.findViewById(R.id.register_tv_getcode).isEnabled());
		// The code is taken from the backend, which kept the one it issued for this phone.
		submit(step1, R.id.register_tv_submit, new int[] {R.id.register_et_code}, AppRun.server.code(phone));
		AppRun.waitFor(step1::isFinishing);
		Activity step2 = AppRun.follow(step1);
		// The password contains a space, which checks that it survives into the later login.
		submit(step2, R.id.register_tv_submit, STEP2, "新老师", "abc 123", "abc 123");
		AppRun.waitFor(step2::isFinishing);
		assertEquals("新老师", GApplication.getInstance().userdb.getUserInfo().getName());
		assertTrue(login(phone, "abc 123") instanceof MainActivity);
	}

	@Test
	public void registerChecksWrongCodeAndTakenPhone() {
		Activity step1 = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Register_Step1Activity.class));
		int[] phone = {R.id.register_et_username}, both = {R.id.register_et_username, R.id.register_et_code};
		assertEquals("手机号不能为空", submit(step1, R.id.register_tv_getcode, phone, ""));
		// Ten digits, one short of a phone number.
		assertEquals("请输入正确的手机号", submit(step1, R.id.register_tv_getcode, phone, "1380013800"));
		assertEquals("手机号不能为空", submit(step1, R.id.register_tv_submit, both, "", "1"));
		assertEquals("验证码不能为空", submit(step1, R.id.register_tv_submit, both, "13800138001", ""));
		// 13800138001 is the seed teacher, so the backend refuses to register it a second time.
		submit(step1, R.id.register_tv_getcode, phone, "13800138001");
		awaitToast("该手机号已注册");
		submit(step1, R.id.register_tv_submit, both, "13700000001", "000000");
		awaitToast("验证码错误");
		assertFalse(step1.isFinishing());

		// Step 2 is opened directly with a phone that never passed step 1, so the backend refuses
		// the save.
		Activity step2 = AppRun.start(new Intent(step1, Register_Step2Activity.class).putExtra("phone", "13700000001"));
		assertEquals("姓名不能为空", submit(step2, R.id.register_tv_submit, STEP2, "", "a", "a"));
		assertEquals("密码不能为空", submit(step2, R.id.register_tv_submit, STEP2, "T", "", "a"));
		assertEquals("重复密码不能为空", submit(step2, R.id.register_tv_submit, STEP2, "T", "a", ""));
		assertEquals("两次输入的密码不一致", submit(step2, R.id.register_tv_submit, STEP2, "T", "a", "b"));
		submit(step2, R.id.register_tv_submit, STEP2, "T", "a", "a");
		awaitToast("请先验证手机号");

		Activity single = AppRun.start(new Intent(step1, RegisterActivity.class));
		int[] form = {R.id.register_et_username, R.id.register_et_code, R.id.register_et_password};
		assertEquals("手机号不能为空", submit(single, R.id.register_tv_submit, form, "", "1", "a"));
		assertEquals("验证码不能为空", submit(single, R.id.register_tv_submit, form, "13700000001", "", "a"));
		assertEquals("密码不能为空", submit(single, R.id.register_tv_submit, form, "13700000001", "1", ""));
		tap(single, R.id.register_tv_getcode);
		// Tapping get-code starts a countdown on its label, and seeing 59 shows that it began.
		AppRun.waitFor(() -> "59".equals(((TextView) single.findViewById(R.id.register_tv_getcode)).getText().toString()));
	}

	@Test
	public void findPasswordRefusesAWrongCodeOrNameThenLogsIn() throws Exception {
		// newTeacher registers the name T, and the recovery form has to match that name.
		String phone = CentreTest.newTeacher();
		Activity login = AppRun.follow(AppRun.launch());
		tap(login, R.id.login_tv_find);
		Activity find = AppRun.follow(login);
		submit(find, R.id.register_tv_getcode, new int[] {R.id.register_et_username}, phone);
		awaitToast("验证码发送成功！");
		String code = AppRun.server.code(phone);
		// A code with an extra leading character is refused first. A correct code with a different
		// name is then refused as a mismatch, and only the name T with the right code succeeds.
		submit(find, R.id.register_tv_submit, FIND, "T", phone, "x" + code, "n", "n");
		awaitToast("验证码错误");
		submit(find, R.id.register_tv_submit, FIND, "王老师", phone, code, "n", "n");
		awaitToast("姓名与手机号不匹配");
		submit(find, R.id.register_tv_submit, FIND, "T", phone, code, "new123", "new123");
		AppRun.waitFor(find::isFinishing);
		assertEquals("找回密码成功！", toast());
		assertTrue(login(phone, "new123") instanceof MainActivity);
	}
}
