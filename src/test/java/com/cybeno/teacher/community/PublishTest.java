/*
 * Robolectric tests of publishing photo, audio and video posts from a feed's publish screen, using
 * FeedTest's helpers. release opens the screen from the feed's menu; choose, pick and tapFile fill
 * it by starting the activity the screen asked for and handing that activity's result back;
 * publish types the text, accepts the non-Wi-Fi prompt and waits for the post on top of the feed.
 * wifi switches the active network type, which decides whether that prompt appears, and refused
 * checks on Wi-Fi that the backend's refusal keeps the screen open. file copies backend media onto
 * device storage so the pickers find real files.
 */
package com.cybeno.teacher.community;

import static com.cybeno.teacher.AppRun.login;
import static com.cybeno.teacher.community.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MicroBlog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-33: publishing photo, audio and video posts. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The device's media provider, as far as a camera intent needs it: a scanned file keeps its file Uri. */
	public static class Media extends ContentProvider {
		/**
		 * Answers every call with the file Uri of the path given as arg under EXTRA_STREAM; the
		 * other methods return empty results.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static void wifi(boolean on) {
		// The network is connected either way; only its type changes between Wi-Fi and mobile.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, on ? ConnectivityManager.TYPE_WIFI
						: ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps view id, then item of the dialog it shows. */
	static void menu(Activity a, int id, int item) {
		a.findViewById(id).performClick();
		// The item is looked up in the latest dialog, the one the tap just opened.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	/** 发布 in a feed, then photo / audio / video: the publish screen. */
	static Activity release(Activity feed, int item) {
		menu(feed, R.id.topmenu_btn_right, item);
		return AppRun.follow(feed);
	}

	/** Types the text and taps 发布, off Wi-Fi accepting the prompt; the post then shows on top of its feed. */
	static void publish(Activity release, String text, Activity feed) {
		((EditText) release.findViewById(R.id.releasestatus_et_content)).setText(text);
		release.findViewById(R.id.topmenu_btn_right).performClick();
		// The prompt appears only off Wi-Fi, so wifi must be off when publish is called.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(prompt.getWindow().getDecorView()).contains("当前不是WiFi网络"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A finished publish screen means the post was accepted.
		AppRun.waitFor(release::isFinishing);
		assertEquals("提交成功", toast());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed); // back in the feed
		AppRun.waitFor(() -> content(feed, 0).equals(text));
	}

	/** A file on the device's storage with the bytes of a backend medium. */
	static File file(String name, String media) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		// Reads the whole medium from the backend and writes it to the storage file, creating
		// folders first.
		try (InputStream in = new URL("http://127.0.0.1:" + AppRun.server.port() + "/jeefw/api/public/media/" + media).openStream()) {
			Files.write(f.toPath(), in.readAllBytes());
		}
		return f;
	}

	/** Taps the media button and menu item; answers the screen it opens through pick (which returns that screen). */
	static void choose(Activity release, int item, java.util.function.Function<Activity, Activity> pick) {
		menu(release, R.id.releasestatus_iv_photo, item);
		// The screen asked for a result, so the started activity is run by hand and its result
		// code and intent are handed back.
		Intent asked = shadowOf(release).getNextStartedActivityForResult().intent;
		Activity screen = pick.apply(AppRun.start(asked));
		shadowOf(release).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		AppRun.waitFor(() -> true);
	}

	/** Ticks the first n of the ten images in the picker that the screen opened last; returns them to it. */
	static void pick(Activity release, int n) {
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		Activity picker = AppRun.start(pick);
		// The picker's views have no ids here: child 0 of the root is the confirm button and child
		// 1 the image list.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) root.getChildAt(1);
		// Ten images, the ten DCIM files the photo test writes.
		assertEquals(10, images.getAdapter().getCount());
		for (int i = 0; i < n; i++) images.performItemClick(null, i, i);
		root.getChildAt(0).performClick();
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** Taps 发布 on Wi-Fi with this text: the backend refuses the post, its message shows and the screen stays. */
	static void refused(Activity release, String text, String message) {
		((EditText) release.findViewById(R.id.releasestatus_et_content)).setText(text);
		wifi(true);
		ShadowToast.reset();
		release.findViewById(R.id.topmenu_btn_right).performClick();
		AppRun.waitFor(() -> toast().equals(message));
		assertFalse(release.isFinishing());
		// Wi-Fi is turned off again so that a later publish gets its prompt.
		wifi(false);
	}

	/** The length of the audio or video file of the feed's newest post. */
	static int fileLength(Activity feed) {
		return ((MicroBlog) adapter(feed).getItem(0)).getFileUrlString().getLength();
	}

	/** Taps the file with this name in AudioListActivity / VideoListActivity. */
	static Activity tapFile(Activity list, String name) {
		// The file list is loaded after the screen opens, so its adapter may arrive late.
		ListView files = (ListView) ((ViewGroup) list.findViewById(R.id.basemenu_container)).getChildAt(0);
		AppRun.waitFor(() -> files.getAdapter() != null);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (files.getAdapter().getItem(i).equals(name)) files.performItemClick(null, i, i);
		return list;
	}

	@Test
	public void photoPostWithUpToNineImages() throws Exception {
		// Ten device files p0 to p9, holding the backend images p1 to p10.
		for (int i = 0; i < 10; i++) file("DCIM/p" + i + ".png", "p" + (i + 1) + ".png");
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		Activity release = release(feed, R.id.tv_photo);
		wifi(true);
		// On Wi-Fi there is no prompt, so an empty text is refused with the toast checked next.
		release.findViewById(R.id.topmenu_btn_right).performClick();
		assertEquals("发布内容不能为空", toast());
		wifi(false);
		refused(release, "  ", "发布内容不能为空");
		release.findViewById(R.id.releasestatus_iv_photo).performClick(); // the storage permission prompt, granted
		// The photo button first asks for the storage permission with request code 1000; granting
		// it and delivering the result lets the picker open.
		assertEquals(1000, shadowOf(release).getLastRequestedPermission().requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		release.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
		pick(release, 2);
		release.findViewById(R.id.releasestatus_iv_photo).performClick(); // a second pick adds to the first, up to nine
		pick(release, 3);
		GridView grid = release.findViewById(R.id.releasestatus_gridview_images);
		// Two picks of two and three images give five.
		assertEquals(5, grid.getAdapter().getCount());
		release.findViewById(R.id.releasestatus_iv_photo).performClick();
		pick(release, 10);
		// Ten more would give fifteen, so only four are added, up to the cap of nine, and the
		// cap's toast shows.
		assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
		assertEquals(9, grid.getAdapter().getCount());
		publish(release, "九张照片", feed);
		assertEquals(9, ((GridView) row(feed, "九张照片").findViewById(R.id.status_item_fl_pic)).getAdapter().getCount());

		String photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p").getPath(); // a draft's images: one deleted, one published
		// A draft is opened by putting its JSON under "data" in the screen's own intent: text plus
		// two image paths.
		Activity draft = AppRun.start(new Intent(release.getIntent()).putExtra("data",
				"{\"Content\":\"草稿\",\"Paths\":[{\"ImageId\":\"" + photo + "0.png\"},{\"ImageId\":\"" + photo + "1.png\"}]}"));
		GridView kept = draft.findViewById(R.id.releasestatus_gridview_images);
		((ViewGroup) kept.getAdapter().getView(0, null, kept)).getChildAt(1).performClick();
		assertEquals(1, kept.getAdapter().getCount());
		publish(draft, "草稿", feed);
		// Only the image left in the draft is published.
		assertEquals(1, ((MicroBlog) adapter(feed).getItem(0)).getUrlString().size());
	}

	@Test
	public void audioPostRecordedOrPicked() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file("Music/song.mp3", "a1.mp3");
		File song2 = file("Music/song2.mp3", "a2.mp3");
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		Activity release = release(feed, R.id.tv_audio);
		// The recorder is started and then destroyed; three seconds later its clock text must not
		// have moved.
		menu(release, R.id.releasestatus_iv_photo, R.id.choose_picture_picker_camera); // leaving while recording stops the clock
		Activity left = AppRun.start(shadowOf(release).getNextStartedActivityForResult().intent);
		left.findViewById(R.id.recoderaudio_tv_recoder).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(left);
		String clock = text(left.getWindow().getDecorView(), R.id.send);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(clock, text(left.getWindow().getDecorView(), R.id.send));
		choose(release, R.id.choose_picture_picker_camera, recorder -> { // RecoderAudioActivity with the MP3Recorder stand-in
			recorder.findViewById(R.id.topmenu_btn_right).performClick();
			assertEquals("请结束录制后再确定！", toast());
			recorder.findViewById(R.id.recoderaudio_tv_recoder).performClick();
			recorder.findViewById(R.id.recoderaudio_tv_recoder).performClick();
			recorder.findViewById(R.id.topmenu_btn_right).performClick();
			return recorder;
		});
		String path = text(release.findViewById(R.id.rel_audio), R.id.tv_audioname);
		// The recording must be an mp3 file of at least 44 bytes.
		assertTrue(path, path.endsWith(".mp3") && new File(path).length() >= 44);
		publish(release, "录的儿歌", feed);
		assertEquals("点击播放音频", text(row(feed, "录的儿歌"), R.id.item_iv_bigimag));

		release = release(feed, R.id.tv_audio);
		choose(release, R.id.choose_picture_picker_album, list -> tapFile(list, "song.mp3"));
		// The whitespace-only text is refused first, so the next step changes the chosen audio on
		// the same screen.
		refused(release, "  ", "发布内容不能为空"); // then another audio: only that one goes up
		release.findViewById(R.id.optiion_del).performClick();
		choose(release, R.id.choose_picture_picker_album, list -> tapFile(list, "song2.mp3"));
		publish(release, "选的儿歌", feed);
		assertEquals("点击播放音频", text(row(feed, "选的儿歌"), R.id.item_iv_bigimag));
		// The published length equals song2's, so only the second choice was sent.
		assertEquals(song2.length(), fileLength(feed));
	}

	@Test
	public void videoPostCapturedOrPickedByTheExpert() throws Exception {
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		// Registers the Media provider under the MediaStore authority, so its call answers the
		// app's requests there.
		Robolectric.buildContentProvider(Media.class).create(media);
		file("Movies/clip.mp4", "v1.mp4");
		Activity home = login("13900139002");
		Activity feed = feed(home, tab(home, 0), 0);
		Activity release = release(feed, R.id.tv_video);
		wifi(true);
		((EditText) release.findViewById(R.id.releasestatus_et_content)).setText("没有视频");
		release.findViewById(R.id.topmenu_btn_right).performClick();
		// Text alone is refused while no video has been chosen.
		assertEquals("视频文件不能为空", toast());
		wifi(false);
		menu(release, R.id.releasestatus_iv_photo, R.id.choose_picture_picker_camera);
		Intent capture = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// The camera intent names its output file; the test writes v2's bytes there, as a camera
		// would.
		File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(file("Movies/camera.mp4", "v2.mp4").toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING); // the camera
		// An empty result intent, so the app must rely on the output file it named.
		shadowOf(release).receiveResult(capture, Activity.RESULT_OK, new Intent());
		publish(release, "拍的视频", feed);
		assertEquals("点击播放视频", text(row(feed, "拍的视频"), R.id.item_iv_bigimag));

		release = release(feed, R.id.tv_video);
		choose(release, R.id.choose_picture_picker_album, list -> tapFile(list, "clip.mp4"));
		refused(release, "  ", "发布内容不能为空"); // then another video and a cancelled camera: only that video goes up
		release.findViewById(R.id.optiion_del).performClick();
		choose(release, R.id.choose_picture_picker_album, list -> tapFile(list, "camera.mp4"));
		menu(release, R.id.releasestatus_iv_photo, R.id.choose_picture_picker_camera);
		// A cancelled camera must leave the picked video in place.
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		publish(release, "选的视频", feed);
		assertEquals("点击播放视频", text(row(feed, "选的视频"), R.id.item_iv_bigimag));
		// The published length equals camera.mp4's, so the picked video, not the first one, went
		// up.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/camera.mp4").length(), fileLength(feed));
	}
}
