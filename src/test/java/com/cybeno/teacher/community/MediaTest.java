/*
 * Robolectric tests of a post's media, reusing FeedTest's helpers: audio and video played after
 * their download, a partial or failed download that must start again, and the full-screen image
 * pager's gestures. play is shared by the first two tests: the first tap on a post's play mark
 * starts a background download that reports through a notification whose id is its title's
 * hashCode, and a second tap opens the player. Each audio path's length is registered with
 * ShadowMediaPlayer before the app plays it, since the shadow player needs media info for a data
 * source.
 */
package com.cybeno.teacher.community;

import static com.cybeno.teacher.AppRun.login;
import static com.cybeno.teacher.community.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.cybeno.teacher.comon.AudioPlayActivity;
import com.cybeno.teacher.util.AudioUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 34-35: playing a post's audio and video after the download; the full-screen image pager. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/** Taps a post's play mark: the first tap downloads under a notification named for it, the next plays. */
	static Activity play(Activity feed, String post, String file, String name) {
		row(feed, post).findViewById(R.id.item_iv_bigimag).performClick();
		assertEquals("文件已转入后台下载", toast());
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Finds the notification by its title's hashCode and inflates its content view to read the
		// text; the wait ends on the done text.
		AppRun.waitFor(() -> shadowOf(nm).getNotification(name.hashCode()) != null && AppRun.texts(shadowOf(nm).getNotification(
				name.hashCode()).contentView.apply(RuntimeEnvironment.getApplication(), null)).equals(name + "  下载完成\n"));
		// More than 2000 bytes, so the file is a finished download and not the 100-byte remnant
		// the next test writes.
		assertTrue(new File(Environment.getExternalStorageDirectory(), file).length() > 2000);
		row(feed, post).findViewById(R.id.item_iv_bigimag).performClick();
		return AppRun.follow(feed);
	}

	@Test
	public void playAudioAndVideoAfterTheDownload() throws Exception {
		// Storage must read as mounted for the download paths under the external storage directory
		// to be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File audio = new File(Environment.getExternalStorageDirectory(), "yeyaudio/a1.mp3");
		// Registers a 3000 ms length for this path, so the shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity home = login("13800138001");
		View community = tab(home, 1);
		Activity player = play(feed(home, community, 0), "小朋友们唱的儿歌。", "yeyaudio/a1.mp3", "王老师发布的音频");
		assertTrue(player instanceof AudioPlayActivity);
		player.findViewById(R.id.tv_start).performClick();
		assertTrue(AudioUtil.getInstance().getMediaPlayer().isPlaying());
		SeekBar bar = player.findViewById(R.id.sbr); // while the finger drags the thumb, the ticks leave it there
		long t = SystemClock.uptimeMillis();
		// All three events share one down time, so the view reads them as a single gesture.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f, 0));
		int dragged = bar.getProgress();
		// The move to three quarters of the width must carry progress past 1500, half of the
		// registered 3000 ms.
		assertTrue(String.valueOf(dragged), dragged > 1500);
		Thread.sleep(300); // the player's tick thread runs on real time
		// Runs the updates that the tick thread posted during the sleep; the progress must still
		// equal the dragged value.
		ShadowLooper.idleMainLooper();
		assertEquals(dragged, bar.getProgress());
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f, 0));
		player.findViewById(R.id.tv_stop).performClick();
		assertFalse(AudioUtil.getInstance().getMediaPlayer().isPlaying());

		VideoView view = play(feed(home, community, 1), "中一班的舞蹈排练。", "yeyvideo/v1.mp4", "赵老师发布的视频").findViewById(R.id.videoview);
		// The video view plays the downloaded local file, not a remote URL.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "yeyvideo/v1.mp4").getPath(), shadowOf(view).getVideoURIString());
		assertTrue(view.isPlaying());
	}

	@Test
	public void aFailedOrBrokenOffDownloadStartsAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File audio = new File(Environment.getExternalStorageDirectory(), "yeyaudio/a1.mp3");
		audio.getParentFile().mkdirs();
		// A 100-byte file at the download's target path.
		Files.write(audio.toPath(), new byte[100]); // what a download left when the app was closed during it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		String name = "王老师发布的音频";
		AppRun.offlineDownloads(() -> {
			row(feed, "小朋友们唱的儿歌。").findViewById(R.id.item_iv_bigimag).performClick();
			assertEquals("文件已转入后台下载", toast());
			AppRun.waitFor(() -> shadowOf(nm).getNotification(name.hashCode()) != null && AppRun.texts(shadowOf(nm).getNotification(
					name.hashCode()).contentView.apply(RuntimeEnvironment.getApplication(), null)).equals(name + "  下载失败，请重试\n"));
		});
		// play asserts a file longer than 2000 bytes, so this passes only if the download ran
		// again over the failed one.
		assertTrue(play(feed, "小朋友们唱的儿歌。", "yeyaudio/a1.mp3", name) instanceof AudioPlayActivity);
	}

	/** Taps the view's middle (twice for a double tap), or presses it long; then lets a second pass. */
	static void touch(View v, int taps, boolean longPress) {
		for (int i = 0; i < taps; i++) {
			// Each tap has its own down time, so two taps are two gestures.
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			// Holding the clock for a second before the up passes the long-press timeout.
			if (longPress) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			// A 100 ms gap keeps two taps inside the double-tap window.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// The final second lets the single-tap wait run out, so a single tap's action happens
		// before the caller checks it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void imagePagerZoomsClosesAndSaves() {
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		row(feed, "手工课作品展示。").findViewById(R.id.item_iv_righttop).performClick();
		FragmentActivity pager = (FragmentActivity) AppRun.follow(feed);
		ViewPager pages = pager.findViewById(R.id.imagepageractivity_pager);
		// The post's three images, opened at the second one, index 1, the image that was tapped.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		String url = pager.getIntent().getStringArrayExtra("image_urls")[1];
		// The pager keeps neighbouring pages' fragments as well, so the shown page's fragment is
		// found by its url argument.
		ImageView image = pager.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f != null && url.equals(f.getArguments().getString("url"))).findFirst().get().getView().findViewById(R.id.image);
		AppRun.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		float[] before = new float[9], after = new float[9];
		// Index 0 of the matrix values is the horizontal scale.
		image.getImageMatrix().getValues(before);
		touch(image, 2, false);
		image.getImageMatrix().getValues(after);
		// A double tap must raise that scale by more than half.
		assertTrue(before[0] + " -> " + after[0], after[0] > before[0] * 1.5);
		touch(image, 1, true);
		ShadowDialog.getLatestDialog().findViewById(R.id.save_picture_save).performClick();
		AppRun.waitFor(() -> toast().equals("保存成功"));
		// The saved picture is inserted into the MediaStore images table.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(pager.getContentResolver()).getInsertStatements().get(0).getUri());
		assertFalse(pager.isFinishing());
		touch(image, 1, false);
		assertTrue(pager.isFinishing());
	}
}
