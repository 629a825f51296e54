package com.cybeno.teacher.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.comon.StatusAdapter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import org.robolectric.shadows.ShadowToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 26-30 and 36: the community and expert homes, the feeds, like, favourite, comments, album. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/** Logs in through LoginActivity from the launcher and returns the home screen it opens. */
	static Activity login(String phone) {
		Activity login = AppRun.follow(AppRun.launch());
		((EditText) login.findViewById(R.id.login_et_username)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
		login.findViewById(R.id.login_tv_submit).performClick();
		AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return AppRun.follow(login);
	}

	/** Shows the n-th tab of the home and returns its fragment's view once its banner has arrived. */
	static View tab(Activity home, int n) {
		RadioGroup tabs = home.findViewById(R.id.main_tabs_container);
		tabs.getChildAt(n).performClick();
		AppRun.waitFor(() -> true);
		View v = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f.isVisible()).findFirst().get().getView();
		AppRun.waitFor(() -> ((ViewPager) v.findViewById(R.id.trip_index_viewpager)).getAdapter() != null);
		return v;
	}

	/** Opens the feed behind tile i of a home tab and waits for its first page. */
	static Activity feed(Activity home, View tab, int i) {
		GridView tiles = tab.findViewById(R.id.index_gridview);
		tiles.performItemClick(tiles.getChildAt(i), i, i);
		Activity feed = AppRun.follow(home);
		AppRun.waitFor(() -> list(feed).getAdapter().getCount() > 2);
		return feed;
	}

	static ListView list(Activity feed) {
		return ((PullToRefreshListView) feed.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The latest toast's text (the app's ToastUtil and TipsToast reuse one toast each). */
	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static StatusAdapter adapter(Activity feed) {
		return (StatusAdapter) ((HeaderViewListAdapter) list(feed).getAdapter()).getWrappedAdapter();
	}

	/** The row of the post with this text, as the feed's list shows it now. */
	static View row(Activity feed, String content) {
		StatusAdapter a = adapter(feed);
		for (int i = 0; i < a.getCount(); i++)
			if (((MicroBlog) a.getItem(i)).getContent().equals(content)) return a.getView(i, null, list(feed));
		throw new AssertionError("no row " + content);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A post made by another user straight at the backend (classId 3: friend feed). */
	static void post(String userId, int classId, String content, String images) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.server.port() + "/api/CommunityPost").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"userId\":\"" + userId + "\",\"classId\":" + classId + ",\"type\":0,\"comment\":\"" + content
				+ "\",\"images\":" + images + "}").getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":true"));
	}

	@Test
	public void communityAndExpertHomes() {
		Activity home = login("13800138001");
		View community = tab(home, 1);
		assertEquals(2, ((LinearLayout) community.findViewById(R.id.tripindex_linear_circle)).getChildCount());
		assertTrue(AppRun.texts(community).contains("全园社区\n班级社区\n朋友社区"));
		Activity full = feed(home, community, 0);
		assertEquals("全园社区", ((android.widget.TextView) full.findViewById(R.id.topmenu_tv_title)).getText());
		View expert = tab(home, 2);
		assertTrue(AppRun.texts(expert).contains("医疗专家在线\n教育专家在线"));
	}

	@Test
	public void expertHomeChecksTheVersion() {
		Activity expertHome = login("13900139002");
		View v = tab(expertHome, 0);
		assertEquals(2, ((LinearLayout) v.findViewById(R.id.tripindex_linear_circle)).getChildCount());
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本\n1.新增时光相册"));
	}

	@Test
	public void feedsShowEveryRowFormAndPage() throws Exception {
		String img = "\"http://203.0.113.20/jeefw/api/public/media/p1.png\"";
		for (int i = 0; i < 11; i++) post("3", 3, "朋友的相册" + i, "[" + String.join(",", java.util.Collections.nCopies(6, img)) + "]");
		Activity home = login("13800138001");
		Set<Integer> forms = new TreeSet<>();
		for (int t = 1; t <= 2; t++) {
			View tab = tab(home, t);
			for (int i = 0; i < (t == 1 ? 3 : 2); i++) {
				Activity feed = feed(home, tab, i);
				StatusAdapter a = adapter(feed);
				if (t == 1 && i == 2) { // 13+ posts: ten on the first page, the rest after a pull-up, then no more
					assertEquals(10, a.getCount());
					assertEquals(6, ((GridView) row(feed, "朋友的相册10").findViewById(R.id.status_item_fl_pic)).getAdapter().getCount());
					OnRefreshListener2<?> pull = (OnRefreshListener2<?>) feed;
					int[] n = new int[1];
					do {
						n[0] = a.getCount();
						pull.onPullUpToRefresh(null);
						AppRun.waitFor(() -> a.getCount() > n[0] || toast().equals("没有更多了！"));
					} while (a.getCount() > n[0]);
					assertTrue(n[0] > 12);
					assertEquals("周末带孩子去了动物园。", ((MicroBlog) a.getItem(a.getCount() - 1)).getContent());
				}
				for (int r = 0; r < a.getCount(); r++) {
					a.getView(r, null, list(feed));
					forms.add(a.getItemViewType(r));
				}
			}
		}
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", forms.toString());
	}

	@Test
	public void likeAndFavouriteFollowTheBackend() {
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 2), 0); // 医疗专家
		String post = "春季是手足口病高发期，请注意勤洗手。";
		for (int i = 0; i < 2; i++) {
			int before = Integer.parseInt(text(row(feed, post), R.id.status_item_tv_zan));
			row(feed, post).findViewById(R.id.status_item_tv_zan).performClick();
			AppRun.waitFor(() -> toast().contains("点赞"));
			int after = Integer.parseInt(text(row(feed, post), R.id.status_item_tv_zan));
			assertEquals(before + (toast().equals("点赞成功") ? 1 : -1), after);
			ShadowToast.reset();
		}
		android.widget.ImageView big = row(feed, post).findViewById(R.id.item_iv_bigimag); // its image comes from the backend
		AppRun.waitFor(() -> shadowOf(big.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		assertEquals(8, ((android.graphics.drawable.BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
		for (int i = 0; i < 2; i++) {
			row(feed, post).findViewById(R.id.status_item_tv_store).performClick();
			AppRun.waitFor(() -> toast().contains("收藏"));
			int icon = shadowOf(((android.widget.ImageView) row(feed, post).findViewById(R.id.status_item_tv_store)).getDrawable()).getCreatedFromResId();
			assertEquals(toast().equals("收藏成功") ? R.drawable.icon_store_red : R.drawable.icon_store_gray, icon);
			ShadowToast.reset();
		}
	}

	/** Types a comment and taps send; waits for the answer. */
	static void send(Activity comments, String text) {
		ShadowToast.reset();
		((EditText) comments.findViewById(R.id.statusdetail_et_content)).setText(text);
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		AppRun.waitFor(() -> list(comments).getAdapter().getCount() > 2 && firstComment(comments).endsWith(":" + text));
	}

	static String firstComment(Activity comments) {
		View v = list(comments).getAdapter().getView(1, null, list(comments));
		return text(v, R.id.item_item_tv_nickname) + ":" + text(v, R.id.item_item_tv_content);
	}

	@Test
	public void commentsRepliesAndPaging() throws Exception {
		post("3", 2, "评论用的帖子", "[]");
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 1); // 班级社区
		row(feed, "评论用的帖子").findViewById(R.id.status_item_tv_comment).performClick();
		Activity comments = AppRun.follow(feed);
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		assertEquals("评论内容不能为空", toast());
		send(comments, "大家好 欢迎");
		assertEquals("点评成功！", toast());
		assertEquals("王老师:大家好 欢迎", firstComment(comments));
		list(comments).performItemClick(null, 1, 1);
		assertEquals("回复王老师:", ((EditText) comments.findViewById(R.id.statusdetail_et_content)).getHint().toString());
		send(comments, "谢谢");
		assertEquals("王老师回复王老师:谢谢", firstComment(comments));
		for (int i = 0; i < 9; i++) send(comments, "第" + i + "条");
		assertEquals(12, list(comments).getAdapter().getCount());
		((OnRefreshListener2<?>) comments).onPullUpToRefresh(null);
		AppRun.waitFor(() -> list(comments).getAdapter().getCount() == 13);
		assertEquals("大家好 欢迎", text(list(comments).getAdapter().getView(11, null, list(comments)), R.id.item_item_tv_content));
		comments.finish();
	}

	@Test
	public void timeAlbumLikesCommentsAndMoves() throws Exception {
		String img = "[\"http://203.0.113.20/jeefw/api/public/media/p2.png\"]", post = "相册用的帖子";
		post("3", 2, post, img);
		Activity home = login("13800138001");
		Activity feed = feed(home, tab(home, 1), 1);
		row(feed, post).findViewById(R.id.status_item_tv_store).performClick();
		AppRun.waitFor(() -> toast().equals("收藏成功"));
		((RadioGroup) home.findViewById(R.id.main_tabs_container)).getChildAt(3).performClick();
		AppRun.waitFor(() -> true);
		home.findViewById(R.id.center_tv_photo).performClick();
		Activity album = AppRun.follow(home);
		AppRun.waitFor(() -> adapter(album).getCount() > 0);
		assertEquals(post, ((MicroBlog) adapter(album).getItem(0)).getContent());
		row(album, post).findViewById(R.id.status_item_tv_zan).performClick();
		AppRun.waitFor(() -> toast().equals("点赞成功"));
		assertEquals("1", text(row(album, post), R.id.status_item_tv_zan));
		row(album, post).findViewById(R.id.status_item_tv_comment).performClick();
		Activity comments = AppRun.follow(album);
		assertEquals(11, comments.getIntent().getIntExtra("type", 0));
		send(comments, "相册里的评论");
		row(album, post).findViewById(R.id.status_item_tv_store).performClick();
		AppRun.waitFor(() -> toast().equals("取消收藏"));
		AppRun.waitFor(() -> adapter(album).getCount() == 0 || !((MicroBlog) adapter(album).getItem(0)).getContent().equals(post));
	}
}
