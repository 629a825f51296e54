/*
 * Exercises the personal centre reached from the home tab and the screens it opens: name, password
 * and avatar changes, feedback, the version check and APK download, cache clearing, logout, about
 * and settings, plus the kindergarten and class pickers. Results are checked on screen and also by
 * asking the backend over HTTP through api, as another device would. Tests that change the name or
 * password register a new teacher with newTeacher first, so their changes stay out of other tests.
 * The rest use the seed teacher without altering its account.
 */
package com.cybeno.teacher.center;

import static com.cybeno.teacher.center.AccountTest.awaitToast;
import static com.cybeno.teacher.center.AccountTest.submit;
import static com.cybeno.teacher.center.AccountTest.tap;
import static com.cybeno.teacher.center.AccountTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.*;

import com.cybeno.teacher.*;
import com.cybeno.teacher.bean.Keys;
import com.cybeno.teacher.util.DownLoadApkFileOption;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Jobs 5-13: the personal centre and the screens it opens; the pickers. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
	/**
	 * Kept as a controller so a test can pause and resume the home screen, which makes the centre
	 * show the data it rereads.
	 */
	ActivityController<MainActivity> home;

	/** Asks the backend directly, as another device would. */
	static JSONObject api(String query) throws Exception {
		// The query is appended as given, so callers must encode any value that holds characters
		// such as & or spaces. The body is read whole and parsed as one JSON object.
		try (InputStream in = new URL("http", "127.0.0.1", AppRun.server.port(), "/api/" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A new teacher "T", password 123456; returns the phone. */
	public static String newTeacher() throws Exception {
		String phone = "135" + AccountTest.next++;
		// Follows the same three steps as the registration screens: ask for a code, pass the code
		// the backend issued, then save name and password. Only the save's status is asserted.
		api("RegistrationCode?phoneNumber=" + phone);
		api("RegistrationPass?PhoneNumber=" + phone + "&Verification=" + AppRun.server.code(phone));
		assertTrue(api("RegistrationSave?PhoneNumber=" + phone + "&Username=T&Password=123456").getBoolean("status"));
		return phone;
	}

	static JSONObject login(String phone, String password) throws Exception {
		// The password is URL-encoded because a value such as abc&1 would otherwise split the
		// query at the &.
		return api("SystemLogin?username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8"));
	}

	/** Logs in on the login screen and taps the centre tab; returns the home screen. */
	MainActivity centre(String phone) {
		Activity login = AppRun.follow(AppRun.launch());
		submit(login, R.id.login_tv_submit, AccountTest.LOGIN, phone, "123456");
		AppRun.waitFor(login::isFinishing);
		// The next started intent is built into a controller rather than followed, so that home
		// can later be paused and resumed.
		home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		((RadioGroup) home.get().findViewById(R.id.main_tabs_container)).getChildAt(3).performClick();
		// Child 3 of the tab group is the centre tab. Idling the looper lets the tab switch run
		// before its views are looked up.
		ShadowLooper.idleMainLooper();
		return home.get();
	}

	static Activity open(Activity from, int id) {
		tap(from, id);
		return AppRun.follow(from);
	}

	@Test
	public void changeNameShowsInTheCentre() throws Exception {
		String phone = newTeacher();
		MainActivity main = centre(phone);
		Activity modify = open(main, R.id.center_tv_modifyname);
		assertEquals("名称不能为空", submit(modify, R.id.topmenu_btn_right, new int[] {R.id.modifyname_et_name}, ""));
		// A name containing & checks that it is encoded on the way to the backend and shown back
		// unchanged, both on screen and in the backend's login data.
		submit(modify, R.id.topmenu_btn_right, new int[] {R.id.modifyname_et_name}, "周老师&小周");
		AppRun.waitFor(modify::isFinishing);
		assertEquals("修改姓名成功！", toast());
		// Pausing and resuming makes the centre read the stored name again.
		home.pause().resume();
		assertEquals("周老师&小周", ((TextView) main.findViewById(R.id.center_tv_nickname)).getText().toString());
		assertEquals("周老师&小周", login(phone, "123456").getJSONObject("data").getString("Name"));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		String phone = newTeacher();
		Activity modify = open(centre(phone), R.id.center_tv_modifypwd);
		int[] ids = {R.id.modifypassword_et_oldpwd, R.id.modifypassword_et_newpwd, R.id.modifypassword_et_renewpwd};
		submit(modify, R.id.modifypassword_tv_save, ids, "654321", "abc", "abc");
		awaitToast("原密码错误");
		submit(modify, R.id.modifypassword_tv_save, ids, "123456", "abc&1", "abc&1");
		AppRun.waitFor(modify::isFinishing);
		assertEquals("修改密码成功！", toast());
		// Both passwords are checked on the backend: the new one logs in and the old one no longer
		// does.
		assertTrue(login(phone, "abc&1").getBoolean("status"));
		assertFalse(login(phone, "123456").getBoolean("status"));
	}

	@Test
	public void changeAvatarThroughThePicker() throws Exception {
		String phone = newTeacher();
		MainActivity main = centre(phone);
		File png = new File(Environment.getExternalStorageDirectory(), "face.png");
		// A 4×4 PNG in external storage is the file the picker must list first. Its width of 4 is
		// checked again on the final icon.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		tap(main, R.id.center_iv_icon);
		// The icon tap first asks for storage permission. The grant is given in the shadow and the
		// result is delivered by hand, after which the centre starts the picker for a result.
		ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		Activity picker = AppRun.start(pick.intent);
		// In the picker's content view, child 0 is the button and child 1 is the file list. The
		// first list item must be the path of the written file.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) root.getChildAt(1);
		assertEquals(png.getPath(), list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		// Selecting the row and tapping the button sets the picker's result, and receiveResult
		// then hands it back to the centre as a real return would.
		root.getChildAt(0).performClick();
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		awaitToast("保存成功");
		// The backend keeps the uploaded face under a .png name, and the same URL must also be
		// stored locally.
		String face = login(phone, "123456").getJSONObject("data").getString("FaceUrl");
		assertTrue(face.endsWith(".png"));
		assertEquals(face, GApplication.getInstance().userdb.getUserInfo().getFaceUrl());
		ImageView icon = main.findViewById(R.id.center_iv_icon);
		// The icon is loaded asynchronously, so the test waits for a bitmap. A width of 4 shows it
		// is the uploaded image.
		AppRun.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void feedbackIsSent() {
		Activity feedback = open(centre("13800138001"), R.id.center_tv_feedback);
		assertEquals("反馈内容不能为空", submit(feedback, R.id.feedback_tv_save, new int[] {R.id.feedback_et_content}, ""));
		submit(feedback, R.id.feedback_tv_save, new int[] {R.id.feedback_et_content}, "希望增加食谱");
		AppRun.waitFor(feedback::isFinishing);
		assertEquals("反馈成功", toast());
	}

	@Test
	public void checkVersionDownloadsTheNewApk() throws Exception {
		MainActivity main = centre("13800138001");
		// Dialogs shown so far are counted, so the wait can tell when the update dialog appears.
		int shown = ShadowDialog.getShownDialogs().size();
		tap(main, R.id.center_tv_checkversion);
		AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("1.新增时光相册\n2.修复已知问题"));
		File apk = new File(DownLoadApkFileOption.getinstance().getSavePath(), DownLoadApkFileOption.getinstance().getFileName(main));
		// The expected file size comes from the backend's own version answer.
		int length = api("VersionUpdate?versionId=1.0").getJSONObject("data").getInt("Versionslength");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download counts as done once the app starts its ACTION_VIEW install request. The
		// file on disk must then have exactly the advertised length.
		AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(length, apk.length());
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		// AppRun.server is shared by every test in the JVM, so the offered version object is
		// edited in place and set back to 1.1 in finally. Otherwise later version checks would
		// find no update.
		Field store = AppRun.server.getClass().getDeclaredField("store"), version;
		store.setAccessible(true); // the backend's offer, made no newer than the app for the second check
		(version = store.getType().getDeclaredField("version")).setAccessible(true);
		JsonObject offered = (JsonObject) version.get(store.get(AppRun.server));
		offered.addProperty("VersionName", "1.0");
		try {
			tap(main, R.id.center_tv_checkversion);
			awaitToast("当前已是最新版本！");
		} finally {
			offered.addProperty("VersionName", "1.1");
		}
	}

	@Test
	public void aFailedApkDownloadSaysSo() {
		MainActivity main = centre("13800138001");
		int shown = ShadowDialog.getShownDialogs().size();
		tap(main, R.id.center_tv_checkversion);
		AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
		// offlineDownloads runs the block with downloads failing. The notification posted under
		// downLoadIcon must then carry the failure ticker text.
		NotificationManager nm = main.getSystemService(NotificationManager.class);
		AppRun.offlineDownloads(() -> { // the failure notice takes the progress entry's place
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppRun.waitFor(() -> shadowOf(nm).getNotification(R.id.downLoadIcon) != null
					&& "下载失败，请重试".equals(shadowOf(nm).getNotification(R.id.downLoadIcon).tickerText));
		});
	}

	@Test
	public void clearCacheEmptiesTheFolders() throws Exception {
		MainActivity main = centre("13800138001");
		// A file under the yeyaudio folder must be gone after clearing. The toast is read right
		// after the tap, so clearing completes within it.
		File audio = new File(Environment.getExternalStorageDirectory(), "yeyaudio/a.mp3");
		audio.getParentFile().mkdirs();
		assertTrue(audio.createNewFile());
		tap(main, R.id.center_tv_clearcache);
		assertEquals("缓存已清除", toast());
		assertFalse(audio.exists());
	}

	@Test
	public void logOutFromTheCentre() {
		MainActivity main = centre("13800138001");
		tap(main, R.id.center_tv_loginout);
		assertTrue(main.isFinishing());
		assertTrue(AppRun.follow(main) instanceof LoginActivity);
		// Logging out clears the stored user, the token and the chat login.
		assertNull(GApplication.getInstance().userdb.getUserInfo());
		assertNull(GApplication.getInstance().getAuthConfig().getToken());
		assertNull(EMClient.getInstance().getCurrentUser());
		// With the token cleared, a points request must now get the backend's log-in-first reply.
		assertTrue("the token is no longer sent", FoundationTest.points().contains("请先登录"));
	}

	@Test
	public void aboutUsAndSettings() {
		Activity about = open(centre("13800138001"), R.id.center_tv_aboutus);
		assertTrue(AppRun.texts(about.getWindow().getDecorView()).contains("关于我们"));
		// The left top-menu button closes About.
		tap(about, R.id.topmenu_btn_left);
		assertTrue(about.isFinishing());
		Activity settings = AppRun.start(new Intent(about, SettingActivity.class));
		assertTrue(open(settings, R.id.mine_tv_modifypwd) instanceof ModifyPasswordActivity);
		assertTrue(open(settings, R.id.setting_tv_feedback) instanceof FeedBackActivity);
		assertTrue(open(settings, R.id.setting_tv_about) instanceof AboutUsActivity);
		// The settings clear entry shows its toast right away on the tap.
		tap(settings, R.id.setting_tv_clear);
		assertEquals("清除成功", toast());
		assertTrue(open(settings, R.id.setting_tv_logout) instanceof LoginActivity);
		assertNull(GApplication.getInstance().getAuthConfig().getToken());
		assertNull(EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void pickAKindergartenThenAClass() {
		Activity yey = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), YeyListActivity.class));
		ListView list = ((PullToRefreshListView) yey.findViewById(R.id.listview)).getRefreshableView();
		AppRun.waitFor(() -> list.getCount() == 4); // two kindergartens between the pull header and footer
		AppRun.rowShows(list);
		// Searching for 彩虹 leaves one kindergarten, so the list holds 3 rows. Position 1 is that
		// kindergarten, just after the header.
		submit(yey, R.id.type_tv_search, new int[] {R.id.et_search}, "彩虹");
		AppRun.waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 1, 1);
		// The kindergarten picker answers with result code 1000 and the chosen Keys under data.
		assertEquals(1000, shadowOf(yey).getResultCode());
		assertEquals("彩虹幼儿园", ((Keys) shadowOf(yey).getResultIntent().getSerializableExtra("data")).getName());

		// The class list is opened for kindergarten id 1, and its two classes plus header and
		// footer make 4 rows.
		Activity classes = AppRun.start(new Intent(yey, ClassListActivity.class).putExtra("nurid", "1"));
		ListView rows = ((PullToRefreshListView) classes.findViewById(R.id.listview)).getRefreshableView();
		AppRun.waitFor(() -> rows.getCount() == 4);
		((ClassListActivity) classes).onPullUpToRefresh(null);
		// The pull-up just before finds no further page and says so at once.
		assertEquals("没有更多了！", toast());
		// Position 2 is the second class. The class picker answers with code 2000.
		rows.performItemClick(null, 2, 2);
		assertEquals(2000, shadowOf(classes).getResultCode());
		assertEquals("中一班", ((Keys) shadowOf(classes).getResultIntent().getSerializableExtra("data")).getName());
	}
}
