package com.cybeno.teacher.community;

import static com.cybeno.teacher.community.FeedTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.cybeno.teacher.comon.AudioPlayActivity;
import com.cybeno.teacher.util.AudioUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 34-35: playing a post's audio and video after the download; the full-screen image pager. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Taps the play mark of a post: the first tap downloads (with a notification), the next one plays. */
	static Activity play(Activity feed, String post, String file, String name) {
		row(feed, post).findViewById(R.id.item_iv_bigimag).performClick();
		assertEquals("文件已转入后台下载", toast());
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		AppRun.waitFor(() -> new File(Environment.getExternalStorageDirectory(), file).length() > 2000
				&& shadowOf(nm).getNotification(name.hashCode()) != null);
		row(feed, post).findViewById(R.id.item_iv_bigimag).performClick();
		return AppRun.follow(feed);
	}

	@Test
	public void playAudioAndVideoAfterTheDownload() {
		Activity home = login("13800138001");
		View community = tab(home, 1);
		String audio = new File(Environment.getExternalStorageDirectory(), "yeyaudio/a1.mp3").getPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Activity player = play(feed(home, community, 0), "小朋友们唱的儿歌。", "yeyaudio/a1.mp3", "王老师发布的音频");
		assertTrue(player instanceof AudioPlayActivity);
		player.findViewById(R.id.tv_start).performClick();
		assertTrue(AudioUtil.getInstance().getMediaPlayer().isPlaying());
		player.findViewById(R.id.tv_stop).performClick();
		assertFalse(AudioUtil.getInstance().getMediaPlayer().isPlaying());

		Activity video = play(feed(home, community, 1), "中一班的舞蹈排练。", "yeyvideo/v1.mp4", "赵老师发布的视频");
		VideoView view = video.findViewById(R.id.videoview);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "yeyvideo/v1.mp4").getPath(), shadowOf(view).getVideoURIString());
		assertTrue(view.isPlaying());
	}

	static void touch(View v, int action, long down, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void imagePagerZoomsClosesAndSaves() {
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 0);
		row(feed, "手工课作品展示。").findViewById(R.id.item_iv_righttop).performClick();
		FragmentActivity pager = (FragmentActivity) AppRun.follow(feed);
		ViewPager pages = pager.findViewById(R.id.imagepageractivity_pager);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());
		String url = pager.getIntent().getStringArrayExtra("image_urls")[1];
		ImageView image = pager.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f != null && url.equals(f.getArguments().getString("url"))).findFirst().get().getView().findViewById(R.id.image);
		AppRun.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
		float[] before = new float[9], after = new float[9];
		image.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis(); // double tap: zoom
		touch(image, MotionEvent.ACTION_DOWN, t, x, y);
		touch(image, MotionEvent.ACTION_UP, t, x, y);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		t = SystemClock.uptimeMillis();
		touch(image, MotionEvent.ACTION_DOWN, t, x, y);
		touch(image, MotionEvent.ACTION_UP, t, x, y);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		image.getImageMatrix().getValues(after);
		assertTrue(before[0] + " -> " + after[0], after[0] > before[0] * 1.5);

		t = SystemClock.uptimeMillis(); // long press: save to the album
		touch(image, MotionEvent.ACTION_DOWN, t, x, y);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(image, MotionEvent.ACTION_UP, t, x, y);
		ShadowDialog.getLatestDialog().findViewById(R.id.save_picture_save).performClick();
		AppRun.waitFor(() -> toast().equals("保存成功"));
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(pager.getContentResolver()).getInsertStatements().get(0).getUri());
		assertFalse(pager.isFinishing());

		t = SystemClock.uptimeMillis(); // tap: close
		touch(image, MotionEvent.ACTION_DOWN, t, x, y);
		touch(image, MotionEvent.ACTION_UP, t, x, y);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(pager.isFinishing());
	}
}
