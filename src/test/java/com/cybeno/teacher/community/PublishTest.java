package com.cybeno.teacher.community;

import static com.cybeno.teacher.community.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.wq.photo.widget.PickPhotoActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-33: publishing photo, audio and video posts. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The device's media provider as far as a camera intent needs it: scanning a file gives its own Uri back. */
	public static class MediaProvider extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	static void wifi(boolean on) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps 发布 in a feed and picks item id of the media dialog; returns the publish screen. */
	static Activity release(Activity feed, int item) {
		feed.findViewById(R.id.topmenu_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return AppRun.follow(feed);
	}

	/** Types the text, taps 发布 (off Wi-Fi: accepts the prompt) and waits for the screen to close. */
	static void publish(Activity release, String text) {
		((EditText) release.findViewById(R.id.releasestatus_et_content)).setText(text);
		release.findViewById(R.id.topmenu_btn_right).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && d.isShowing()) {
			assertTrue(AppRun.texts(d.getWindow().getDecorView()).contains("当前不是WiFi网络"));
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		AppRun.waitFor(release::isFinishing);
		assertEquals("提交成功", toast());
	}

	/** Pulls the feed down and returns the row of the post with this text. */
	static View shown(Activity feed, String text) {
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<?>) feed).onPullDownToRefresh(null);
		AppRun.waitFor(() -> ((com.cybeno.teacher.bean.MicroBlog) adapter(feed).getItem(0)).getContent().equals(text));
		return row(feed, text);
	}

	/** A file on the device's storage, with bytes from the backend's media. */
	static File file(String name, String media) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		try (InputStream in = new URL("http://127.0.0.1:" + AppRun.server.port() + "/jeefw/api/public/media/" + media).openStream()) {
			Files.write(f.toPath(), in.readAllBytes());
		}
		return f;
	}

	@Test
	public void photoPostUpToNineImages() throws Exception {
		for (int i = 0; i < 10; i++) file("DCIM/p" + i + ".png", "p" + (i + 1) + ".png");
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		Activity release = release(feed, R.id.tv_photo);
		wifi(true);
		release.findViewById(R.id.topmenu_btn_right).performClick();
		assertEquals("发布内容不能为空", toast());
		wifi(false);

		release.findViewById(R.id.releasestatus_iv_photo).performClick(); // asks for the storage permission first
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		release.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) root.getChildAt(1);
		assertEquals(10, images.getAdapter().getCount());
		for (int i = 0; i < 10; i++) images.performItemClick(null, i, i);
		assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
		root.getChildAt(0).performClick();
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(9, ((GridView) release.findViewById(R.id.releasestatus_gridview_images)).getAdapter().getCount());

		publish(release, "九张照片");
		assertEquals(9, ((GridView) shown(feed, "九张照片").findViewById(R.id.status_item_fl_pic)).getAdapter().getCount());
	}

	/** Taps the media button of a publish screen and item id of its menu; returns the request it starts. */
	static Intent choose(Activity release, int item) {
		release.findViewById(R.id.releasestatus_iv_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return shadowOf(release).getNextStartedActivityForResult().intent;
	}

	/** Opens a media list (AudioListActivity / VideoListActivity), taps the file name and hands the answer back. */
	static void pickFrom(Activity release, Intent list, String name) {
		Activity screen = AppRun.start(list);
		ListView files = (ListView) ((ViewGroup) screen.findViewById(R.id.basemenu_container)).getChildAt(0);
		AppRun.waitFor(() -> files.getAdapter() != null);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (files.getAdapter().getItem(i).equals(name)) files.performItemClick(null, i, i);
		shadowOf(release).receiveResult(list, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void audioPostRecordedOrPicked() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file("Music/song.mp3", "a1.mp3");
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		Activity release = release(feed, R.id.tv_audio);
		Intent record = choose(release, R.id.choose_picture_picker_camera);
		Activity recorder = AppRun.start(record);
		recorder.findViewById(R.id.topmenu_btn_right).performClick();
		assertEquals("请结束录制后再确定！", toast());
		recorder.findViewById(R.id.recoderaudio_tv_recoder).performClick();
		Thread.sleep(300);
		recorder.findViewById(R.id.recoderaudio_tv_recoder).performClick();
		recorder.findViewById(R.id.topmenu_btn_right).performClick();
		shadowOf(release).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		AppRun.waitFor(() -> true);
		String path = text(release.findViewById(R.id.rel_audio), R.id.tv_audioname);
		assertTrue(path, path.endsWith(".mp3") && new File(path).length() > 44);
		publish(release, "录的儿歌");
		assertEquals("点击播放音频", text(shown(feed, "录的儿歌"), R.id.item_iv_bigimag));

		release = release(feed, R.id.tv_audio);
		pickFrom(release, choose(release, R.id.choose_picture_picker_album), "song.mp3");
		assertTrue(text(release.findViewById(R.id.rel_audio), R.id.tv_audioname).endsWith("/Music/song.mp3"));
		publish(release, "选的儿歌");
		assertEquals("点击播放音频", text(shown(feed, "选的儿歌"), R.id.item_iv_bigimag));
	}

	@Test
	public void videoPostCapturedOrPicked() throws Exception {
		android.content.pm.ProviderInfo media = new android.content.pm.ProviderInfo();
		media.authority = android.provider.MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaProvider.class).create(media);
		file("Movies/clip.mp4", "v1.mp4");
		Activity home = login("13900139002");
		Activity feed = feed(home, tab(home, 0), 0); // 医疗专家, as the expert
		Activity release = release(feed, R.id.tv_video);
		wifi(true);
		((EditText) release.findViewById(R.id.releasestatus_et_content)).setText("没有视频");
		release.findViewById(R.id.topmenu_btn_right).performClick();
		assertEquals("视频文件不能为空", toast());
		wifi(false);
		Intent capture = choose(release, R.id.choose_picture_picker_camera);
		assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		File out = new File(((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(file("Movies/camera.mp4", "v2.mp4").toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); // what the camera writes
		shadowOf(release).receiveResult(capture, Activity.RESULT_OK, new Intent());
		publish(release, "拍的视频");
		assertEquals("点击播放视频", text(shown(feed, "拍的视频"), R.id.item_iv_bigimag));

		release = release(feed, R.id.tv_video);
		pickFrom(release, choose(release, R.id.choose_picture_picker_album), "clip.mp4");
		publish(release, "选的视频");
		assertEquals("点击播放视频", text(shown(feed, "选的视频"), R.id.item_iv_bigimag));
	}
}
