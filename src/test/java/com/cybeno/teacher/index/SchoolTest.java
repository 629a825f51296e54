/*
 * Opens the school profile, a news item and a song directly by intent, passing the extras they
 * read, and checks what each shows once loaded. likeAndComment is shared by the news and song
 * tests. It reads both counts, likes once, and adds a comment on the comment screen opened from
 * the count. It then reopens the detail and expects each count to have grown by one. said renders
 * the comment rows as "user: remark" lines for these checks.
 */
package com.cybeno.teacher.index;

import static com.cybeno.teacher.AppRun.login;
import static com.cybeno.teacher.index.HomeTest.toast;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Comment;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 22, 23 and 24: the school profile, school news and songs, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Test
	public void schoolProfileShowsTheTeachersSchool() {
		Activity main = login("13800138001");
		// Started after login so the profile requested is the logged-in teacher's school.
		Activity school = AppRun.start(new Intent(main, SchoolInfoActivity.class));
		TextView name = school.findViewById(R.id.schoolinfo_tv_name);
		AppRun.waitFor(() -> name.getText().length() > 0);
		assertTrue(AppRun.texts(school.getWindow().getDecorView()).endsWith("阳光幼儿园\n地址\n北京市海淀区花园路1号\n电话\n010-62000001\n"
				+ "网址\nhttp://www.example.com/yg\n简介\n阳光幼儿园创办于2005年，以游戏为主要活动，注重孩子的全面发展。\n"));
	}

	@Test
	public void newsDetailCountsItsLikesAndComments() {
		Activity main = login("13800138001");
		Activity comments = likeAndComment(new Intent(main, SchoolNewsDetailActivity.class).putExtra("id", "1"),
				"春季运动会圆满结束\n2016-04-01 09:00\n");
		assertTrue(said(comments).endsWith("李专家: 活动很有意义。\n"));
		// After the successful send, pressing send again must give the empty-content toast, so the
		// field has to be empty by then.
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		assertEquals("评论内容不能为空", toast());
	}

	@Test
	public void songDetailCountsItsLikesAndComments() {
		Activity main = login("13800138001");
		likeAndComment(new Intent(main, SongDetailActivity.class).putExtra("id", "1"), "小星星\n2016-03-20 10:00\n");
	}

	@Test
	public void unknownSongShowsNoDetail() {
		// An unknown id must leave the title empty.
		Activity song = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SongDetailActivity.class).putExtra("id", "999"));
		AppRun.settle(); // the answer: a false status without data
		assertEquals("", ((TextView) song.findViewById(R.id.schoolnewsdetail_tv_title)).getText().toString());
	}

	/** The comments listed on the comment screen, newest first. */
	static String said(Activity a) {
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Comment)
				out.append(((Comment) l.getItemAtPosition(i)).getUserName()).append(": ").append(((Comment) l.getItemAtPosition(i)).getRemark()).append('\n');
		return out.toString();
	}

	/**
	 * Opens the detail, likes it, comments on it from its comment screen, and checks both counts
	 * when the detail is opened again. Returns the comment screen.
	 */
	static Activity likeAndComment(Intent detail, String heading) {
		Activity screen = AppRun.start(detail);
		TextView likes = screen.findViewById(R.id.schoolnewsdetail_tv_zancount), count = screen.findViewById(R.id.schoolnewsdetail_tv_pingcount);
		AppRun.waitFor(() -> AppRun.texts(screen.getWindow().getDecorView()).contains(heading));
		// Both counts are read before liking; a non-numeric count throws NumberFormatException.
		int liked = Integer.parseInt(likes.getText().toString()), said = Integer.parseInt(count.getText().toString());
		likes.performClick();

		count.performClick();
		Activity comments = AppRun.follow(screen);
		assertTrue(comments instanceof CommentListDetailActivity);
		// split with limit -1 keeps the trailing empty piece, so "a\nb\n" gives 3 pieces and 2
		// comments, and an empty list gives 1 - 1 = 0.
		AppRun.waitFor(() -> said(comments).split("\n", -1).length - 1 == said);
		((EditText) comments.findViewById(R.id.statusdetail_et_content)).setText("唱得真好");
		comments.findViewById(R.id.statusdetail_tv_send).performClick();
		AppRun.waitFor(() -> "点评成功！".equals(toast()));
		// The new comment must be listed first, under the logged-in teacher's name.
		AppRun.waitFor(() -> said(comments).startsWith("王老师: 唱得真好\n"));

		// Reopening the same intent loads the counts again.
		Activity again = AppRun.start(detail);
		TextView likes2 = again.findViewById(R.id.schoolnewsdetail_tv_zancount);
		AppRun.waitFor(() -> AppRun.texts(again.getWindow().getDecorView()).contains(heading));
		assertEquals(liked + 1, Integer.parseInt(likes2.getText().toString()));
		assertEquals(String.valueOf(said + 1), ((TextView) again.findViewById(R.id.schoolnewsdetail_tv_pingcount)).getText().toString());
		return comments;
	}
}
