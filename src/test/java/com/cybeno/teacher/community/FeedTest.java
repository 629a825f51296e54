/*
 * Robolectric tests that log in, open the community and expert home tabs, enter their feeds and
 * check rows, paging, likes, favourites, comments and the time album against a local backend. The
 * static helpers chain together: tab shows a home tab and returns its fragment view, feed taps one
 * of its tiles and follows the activity it starts, and list, adapter, content and row reach
 * through the PullToRefreshListView to find a post's row by its text. tap and send drive a row's
 * buttons or the comment screen, then wait for a toast or a list change. post writes seed posts
 * straight to the backend over HTTP. MediaTest and PublishTest import these helpers statically.
 */
package com.cybeno.teacher.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.center.CentreTest;
import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.comon.StatusAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeSet;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26-30 and 36: the community and expert homes, the feeds, like, favourite, comments, time album. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/** Shows tab n of the home; returns its fragment's view once its banner has arrived. */
	static View tab(Activity home, int n) {
		((RadioGroup) home.findViewById(R.id.main_tabs_container)).getChildAt(n).performClick();
		// The condition is already true, so this call is used only for the pass it gives queued
		// work, letting the tab switch settle before the visible fragment is looked up.
		AppRun.waitFor(() -> true);
		// Takes the first visible fragment; get() throws if none is visible, which fails the test
		// at once.
		View v = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f.isVisible()).findFirst().get().getView();
		// The centre tab has the photo entry, and the others have a banner pager whose adapter is
		// set once banner data arrives; either one ends the wait.
		AppRun.waitFor(() -> v.findViewById(R.id.center_tv_photo) != null
				|| ((ViewPager) v.findViewById(R.id.trip_index_viewpager)).getAdapter() != null);
		return v;
	}

	/** Opens the feed behind tile i of a home tab and waits for its first page. */
	static Activity feed(Activity home, View tab, int i) {
		GridView tiles = tab.findViewById(R.id.index_gridview);
		// The tile's position is passed as both the position and the id.
		tiles.performItemClick(tiles.getChildAt(i), i, i);
		Activity feed = AppRun.follow(home);
		// The inner list's adapter wraps the rows with header and footer views, so a count above
		// two means post rows have arrived.
		AppRun.waitFor(() -> list(feed).getAdapter().getCount() > 2);
		return feed;
	}

	/** The time album, from the centre tab (tab n). */
	static Activity album(Activity home, int n) {
		// n must be the centre tab, the one whose layout has center_tv_photo; otherwise
		// findViewById returns null and the click throws.
		tab(home, n).findViewById(R.id.center_tv_photo).performClick();
		return AppRun.follow(home);
	}

	static ListView list(Activity feed) {
		// getRefreshableView gives the inner ListView, which holds the adapter that the other
		// helpers read.
		return ((PullToRefreshListView) feed.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The latest toast's text (ToastUtil reuses one Toast, and one TipsToast with its own text view). */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns an empty string when no toast was shown, so waits that use contains or equals
		// can start before any toast appears.
		return t == null ? "" : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static StatusAdapter adapter(Activity feed) {
		// Unwraps the header adapter, so positions here count posts only, while list(feed)
		// positions also count the header.
		return (StatusAdapter) ((HeaderViewListAdapter) list(feed).getAdapter()).getWrappedAdapter();
	}

	static String content(Activity feed, int i) {
		return ((MicroBlog) adapter(feed).getItem(i)).getContent();
	}

	/** The row of the post with this text, as the feed's list shows it now. */
	static View row(Activity feed, String content) {
		// Builds a fresh row view with a null convertView for each match, so the row shows the
		// adapter's current data; if two posts share a text, the first one wins.
		for (int i = 0; i < adapter(feed).getCount(); i++)
			if (content(feed, i).equals(content)) return adapter(feed).getView(i, null, list(feed));
		throw new AssertionError("no row " + content);
	}

	/** Taps view id of the post's row and waits for a toast containing the word. */
	static void tap(Activity feed, String post, int id, String word) {
		// Clears the old toast so that an earlier toast with the same word cannot end the wait.
		ShadowToast.reset();
		row(feed, post).findViewById(id).performClick();
		AppRun.waitFor(() -> toast().contains(word));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A post by another user (赵老师), made straight at the backend. */
	static void post(int classId, String content, String images) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.server.port() + "/api/CommunityPost").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		// The JSON is built by concatenation, so content must hold no quotes or backslashes, and
		// images must already be a JSON array literal such as "[]".
		c.getOutputStream().write(("{\"userId\":\"3\",\"classId\":" + classId + ",\"type\":0,\"comment\":\"" + content
				+ "\",\"images\":" + images + "}").getBytes(StandardCharsets.UTF_8));
		// setDoOutput makes this a POST, and reading the response sends it; the body must report
		// "status":true.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":true"));
	}

	@Test
	public void homesAndFeedsWithEveryRowFormAndPaging() throws Exception {
		String img = "\"http://203.0.113.20/jeefw/api/public/media/p1.png\"";
		// Eleven posts of six images each in class 3: one more than a first page of ten holds, and
		// six images give the grid form of row.
		for (int i = 0; i < 11; i++) post(3, "朋友的相册" + i, "[" + String.join(",", Collections.nCopies(6, img)) + "]");
		Activity home = AppRun.login("13800138001");
		// A sorted set, so the view types seen in both tabs can be compared as one string at the
		// end.
		TreeSet<Integer> forms = new TreeSet<>();
		for (int t = 1; t <= 2; t++) {
			View tab = tab(home, t);
			assertEquals(2, ((ViewGroup) tab.findViewById(R.id.tripindex_linear_circle)).getChildCount()); // 社区轮播, 专家轮播
			assertTrue(AppRun.texts(tab).contains(t == 1 ? "全园社区\n班级社区\n朋友社区" : "医疗专家在线\n教育专家在线"));
			// Tab 1 has three tiles and tab 2 has two, so 4 - t gives i from 0 to 2 and then 0 to
			// 1.
			for (int i = 0; i < 4 - t; i++) {
				Activity feed = feed(home, tab, i);
				AppRun.rowShows(list(feed));
				StatusAdapter a = adapter(feed);
				if (t == 1 && i == 2) { // 朋友社区: ten rows, more on pulling up, then no more
					assertEquals(10, a.getCount());
					// The newest seed post, number 10, is on the first page with its six images.
					assertEquals(6, ((GridView) row(feed, "朋友的相册10").findViewById(R.id.status_item_fl_pic)).getAdapter().getCount());
					((OnRefreshListener2<?>) feed).onPullUpToRefresh(null);
					AppRun.waitFor(() -> a.getCount() > 10);
					GApplication.getInstance().setRefresh(true); // back from comments or publishing: the first page again
					InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed);
					AppRun.waitFor(() -> a.getCount() == 10);
					AppRun.offline(() -> ((OnRefreshListener2<?>) feed).onPullUpToRefresh(null)); // a failed load leaves its page to load again
					// The count sits in an array because the lambda below can only capture an
					// effectively final variable.
					int[] n = new int[1];
					// Each pass pulls up once; the loop ends when a pull adds no rows and the
					// end-of-feed toast shows, so the last row is then the oldest post.
					do {
						n[0] = a.getCount();
						((OnRefreshListener2<?>) feed).onPullUpToRefresh(null);
						AppRun.waitFor(() -> a.getCount() > n[0] || toast().equals("没有更多了！"));
					} while (a.getCount() > n[0]);
					assertEquals("周末带孩子去了动物园。", content(feed, a.getCount() - 1));
				}
				for (int r = 0; r < a.getCount(); r++) {
					// Inflating each row before reading its type makes every form's layout get
					// built, not only its type number.
					a.getView(r, null, list(feed));
					forms.add(a.getItemViewType(r));
				}
			}
		}
		// Eight view types, 0 to 7, must appear across the five feeds.
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", forms.toString()); // 1-5 images, grid, video, audio
	}

	@Test
	public void expertHomeChecksTheVersionAndShowsAnEmptyAlbum() {
		Activity home = AppRun.login("13900139002");
		// For the expert login, the home's tab 0 holds the two banners.
		assertEquals(2, ((ViewGroup) tab(home, 0).findViewById(R.id.tripindex_linear_circle)).getChildCount());
		// The update dialog is the latest dialog shown after the login.
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本\n1.新增时光相册"));
		// On the expert home the centre tab is tab 1, not tab 3 as for a teacher.
		Activity album = album(home, 1);
		AppRun.waitFor(() -> album.findViewById(R.id.weibo_tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, adapter(album).getCount());
	}

	@Test
	public void likeAndFavouriteShowTheBackendsAnswer() {
		Activity home = AppRun.login("13800138001");
		String post = "今天孩子们在户外做游戏，玩得很开心。";
		for (int t = 1; t <= 2; t++) { // CommunityCount, then ExpertCount
			Activity feed = feed(home, tab(home, t), 0);
			if (t == 2) post = "春季是手足口病高发期，请注意勤洗手。";
			// Two rounds toggle each action and then toggle it back, so the checks hold whatever
			// state the backend starts in.
			for (int i = 0; i < 2; i++) {
				int before = Integer.parseInt(text(row(feed, post), R.id.status_item_tv_zan));
				tap(feed, post, R.id.status_item_tv_zan, "点赞");
				// The wait matched any toast containing the word, so the toast decides the
				// direction: a count of 5 becomes 6 after a like and 4 after an unlike.
				assertEquals(before + (toast().equals("点赞成功") ? 1 : -1), Integer.parseInt(text(row(feed, post), R.id.status_item_tv_zan)));
				tap(feed, post, R.id.status_item_tv_store, "收藏");
				// Reads which drawable resource the favourite icon was created from.
				int icon = shadowOf(((ImageView) row(feed, post).findViewById(R.id.status_item_tv_store)).getDrawable()).getCreatedFromResId();
				assertEquals(toast().equals("收藏成功") ? R.drawable.icon_store_red : R.drawable.icon_store_gray, icon);
			}
			if (t == 2) { // the image comes from the backend; comments through ExpertComment / ExpertSave
				ImageView big = row(feed, post).findViewById(R.id.item_iv_bigimag);
				// Waits until the launcher icon placeholder is replaced by the bitmap the backend
				// sent.
				AppRun.waitFor(() -> shadowOf(big.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
				assertEquals(8, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
				row(feed, post).findViewById(R.id.status_item_tv_comment).performClick();
				send(AppRun.follow(feed), "专家说得对");
			}
		}
	}

	/** Types a comment, taps send and waits until the list shows it on top. */
	static void send(Activity comments, String text) {
		ShadowToast.reset();
		((EditText) comments.findViewById(R.id.statusdetail_et_content)).setText(text);
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		// comment(…, 1) reads list position 1, the first row after the header, so the sent text
		// must be on top.
		AppRun.waitFor(() -> list(comments).getAdapter().getCount() > 2 && comment(comments, 1).endsWith(":" + text));
	}

	static String comment(Activity comments, int i) {
		// Uses the list's own adapter, with the header, so index 0 is the header and index 1 is
		// the newest comment.
		View v = list(comments).getAdapter().getView(i, null, list(comments));
		return text(v, R.id.item_item_tv_nickname) + ":" + text(v, R.id.item_item_tv_content);
	}

	@Test
	public void commentsRepliesAndPaging() throws Exception {
		// A class 2 post with no images, so each comment count in this test starts from zero.
		post(2, "评论用的帖子", "[]");
		Activity home = AppRun.login("13800138001");
		Activity feed = feed(home, tab(home, 1), 1);
		row(feed, "评论用的帖子").findViewById(R.id.status_item_tv_comment).performClick();
		Activity comments = AppRun.follow(feed);
		// Sending with an empty box must be refused by the toast checked next.
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		assertEquals("评论内容不能为空", toast());
		// The ampersand checks that the text comes back from the backend unchanged.
		send(comments, "大家好 & 欢迎");
		AppRun.rowShows(list(comments));
		assertEquals("点评成功！", toast());
		// A null view is enough here: the click only gives list position 1, the first comment.
		list(comments).performItemClick(null, 1, 1); // reply to 王老师: replyId 1
		assertEquals("回复王老师:", ((EditText) comments.findViewById(R.id.statusdetail_et_content)).getHint().toString());
		send(comments, "谢谢");
		assertEquals("王老师回复王老师:谢谢", comment(comments, 1));
		// With eleven comments and pages of ten, the list shows 10 rows plus header and footer, 12
		// in all.
		for (int i = 0; i < 9; i++) send(comments, "第" + i + "条");
		assertEquals(12, list(comments).getAdapter().getCount());
		PullToRefreshListView pull = comments.findViewById(R.id.listview);
		AppRun.offline(() -> { // a pull up that fails stops the spinner, and the same page comes next
			// setRefreshing(false) starts the spinner without scrolling, so the failed pull up
			// must be the thing that stops it.
			pull.setRefreshing(false);
			((OnRefreshListener2<?>) comments).onPullUpToRefresh(null);
		});
		assertFalse(pull.isRefreshing());
		assertEquals(12, list(comments).getAdapter().getCount());
		((OnRefreshListener2<?>) comments).onPullUpToRefresh(null);
		// The second page adds the eleventh comment: 13 list entries.
		AppRun.waitFor(() -> list(comments).getAdapter().getCount() == 13);
		// Position 11 holds the oldest comment, the first one sent.
		assertEquals("王老师:大家好 & 欢迎", comment(comments, 11));
		send(comments, "翻页后"); // after paging, a comment reloads page 1
		assertEquals(12, list(comments).getAdapter().getCount());
		comments.finish(); // back in the feed, the row counts the twelve comments
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed);
		// Eleven comments plus the one sent after paging give twelve.
		AppRun.waitFor(() -> text(row(feed, "评论用的帖子"), R.id.status_item_tv_comment).equals("12"));
	}

	@Test
	public void timeAlbumReloadsFromItsFirstPage() throws Exception {
		// A new teacher, so the album holds only the posts moved into it here.
		Activity home = AppRun.login(CentreTest.newTeacher());
		// Ids 1 to 11 move eleven posts, one more than a first page of ten.
		for (int i = 1; i <= 11; i++) // every seed post into the new teacher's album
			new URL("http://127.0.0.1:" + AppRun.server.port() + "/api/AlbumMove?userId="
					+ GApplication.getInstance().userdb.getUserInfo().getId() + "&oid=" + i).openStream().close();
		Activity album = album(home, 3);
		AppRun.waitFor(() -> adapter(album).getCount() == 10);
		((OnRefreshListener2<?>) album).onPullUpToRefresh(null);
		AppRun.waitFor(() -> adapter(album).getCount() == 11);
		// Un-favouriting the last row, index 10, takes it out of the album, so the count falls
		// back to 10.
		tap(album, content(album, 10), R.id.status_item_tv_store, "取消收藏");
		AppRun.waitFor(() -> adapter(album).getCount() == 10);
	}

	@Test
	public void timeAlbumLikesCommentsAndMoves() throws Exception {
		String post = "相册用的帖子";
		post(2, post, "[\"http://203.0.113.20/jeefw/api/public/media/p2.png\"]");
		Activity home = AppRun.login("13800138001");
		// Favouriting the post in the class feed is what puts it in the album.
		tap(feed(home, tab(home, 1), 1), post, R.id.status_item_tv_store, "收藏成功");
		Activity album = album(home, 3);
		AppRun.waitFor(() -> adapter(album).getCount() > 0);
		// The newest entry comes first, so the post just favourited is at index 0.
		assertEquals(post, content(album, 0));
		tap(album, post, R.id.status_item_tv_zan, "点赞成功");
		// A new post, so one like gives exactly 1.
		assertEquals("1", text(row(album, post), R.id.status_item_tv_zan));
		row(album, post).findViewById(R.id.status_item_tv_comment).performClick();
		Activity comments = AppRun.follow(album);
		// The comment screen opened from the album is given type 11.
		assertEquals(11, comments.getIntent().getIntExtra("type", 0));
		send(comments, "相册里的评论");
		tap(album, post, R.id.status_item_tv_store, "取消收藏");
		AppRun.waitFor(() -> adapter(album).getCount() == 0 || !content(album, 0).equals(post));
	}
}
