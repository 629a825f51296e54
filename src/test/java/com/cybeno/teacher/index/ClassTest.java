/*
 * Drives the class screens end to end under Robolectric and checks the toasts and list changes
 * that follow. Each test logs in through a home tile and reads the children shown in the visible
 * tab's pull-to-refresh list. It then opens one child's detail screen, presses its top-right
 * button and checks the toast. It also checks how the list looks once pause and resume have been
 * replayed on the screen below. The static helpers locate the visible list, read and tap rows by
 * the Children they hold, and open screens from tiles. The approval test repeats its per-child
 * steps through decide.
 */
package com.cybeno.teacher.index;

import static com.cybeno.teacher.AppRun.login;
import static com.cybeno.teacher.index.HomeTest.toast;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Children;
import com.cybeno.teacher.index.fragment.ClassManager_AllFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 18, 19 and 20: the class roster, class applications and inviting children. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

	/** Logs in and taps the home tile at the given position. */
	static Activity tile(String phone, int position) {
		Activity main = login(phone);
		GridView grid = main.findViewById(R.id.index_gridview);
		// The tapped tile's view is passed with the position also used as the row id, so the
		// grid's listener sees the same number either way.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return AppRun.follow(main);
	}

	/** The tab shown on a tabbed screen. */
	static Fragment shown(Activity a) {
		// Returns the first visible fragment, or null when none is visible; list() would then
		// throw on a tabbed screen.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
			if (f.isVisible()) return f;
		return null;
	}

	static PullToRefreshListView list(Activity a) {
		// Every tab fragment has its own R.id.listview, so on a tabbed screen the search is
		// limited to the visible tab's view; a plain activity is searched from its window.
		return (a instanceof FragmentActivity ? shown(a).getView() : a.getWindow().getDecorView()).findViewById(R.id.listview);
	}

	/** The children's names in the list, after waiting for it to load. */
	static String names(Activity a) {
		AppRun.waitFor(() -> true);
		ListView l = list(a).getRefreshableView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Children) out.append(((Children) l.getItemAtPosition(i)).getName()).append(' ');
		return out.toString();
	}

	static void tab(Activity a, int i) {
		((RadioGroup) a.findViewById(R.id.exprience_menu_group)).getChildAt(i).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the child with that name and returns the screen it opens. */
	static Activity open(Activity a, String name) {
		ListView l = list(a).getRefreshableView();
		// Waits until the name is listed, then clicks every row carrying that name, so a duplicate
		// name would be tapped more than once.
		AppRun.waitFor(() -> names(a).contains(name));
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Children && name.equals(((Children) l.getItemAtPosition(i)).getName()))
				l.performItemClick(null, i, i);
		return AppRun.follow(a);
	}

	/** Back on the screen after the one above it closed. */
	static void back(Activity a) {
		// Replays pause and resume on the lower screen, so whatever it does in onResume runs
		// again; the tests rely on this to see the list reload after the child screen finishes.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
	}

	@Test
	public void rosterShowsAllBoysAndGirlsAndTheChildsInfo() {
		Activity roster = tile("13800138001", 0);
		AppRun.waitFor(() -> names(roster).contains("张小明 李小红 王浩 刘思思 陈乐乐"));
		AppRun.rowShows(list(roster).getRefreshableView());
		// Going by the assertions, tab 1 lists only boys and tab 2 only girls.
		tab(roster, 1);
		AppRun.waitFor(() -> names(roster).contains("张小明 王浩 陈乐乐"));
		assertFalse(names(roster).contains("李小红"));
		tab(roster, 2);
		AppRun.waitFor(() -> names(roster).equals("李小红 刘思思 "));

		Activity info = open(roster, "李小红");
		// AppRun.texts gives one line per text in the window, so endsWith checks the detail fields
		// in screen order.
		assertTrue(AppRun.texts(info.getWindow().getDecorView())
				.endsWith("删除\n姓名\n李小红\n性别\n女\n生日\n2012-06-18\n家长\n李娜\n电话\n13700137002\n备注\n喜欢唱歌\n"));
	}

	@Test
	public void rosterPagesAndADeletedChildLeavesIt() {
		Activity roster = tile("15800158003", 0);
		Activity info = open(roster, "赵雨桐");
		info.findViewById(R.id.topmenu_btn_right).performClick();
		AppRun.waitFor(info::isFinishing);
		assertEquals("删除成功！", toast());
		back(roster);
		AppRun.waitFor(() -> names(roster).startsWith("周欣怡 钱多多"));

		// Reopens the same intent to delete a child who is already gone; the screen must show the
		// refusal toast and stay open.
		Activity again = AppRun.start(info.getIntent());
		again.findViewById(R.id.topmenu_btn_right).performClick();
		AppRun.waitFor(() -> "该孩子不在您的班级".equals(toast()));
		assertFalse(again.isFinishing());

		// The visible tab is cast to its refresh listener so paging can be triggered without a
		// gesture; this throws ClassCastException if another fragment is visible.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (ClassManager_AllFragment) shown(roster);
		pull.onPullUpToRefresh(list(roster));
		// After one deletion, page two brings the roster to 11 names, and a further pull must
		// report that there are no more pages.
		AppRun.waitFor(() -> names(roster).split(" ").length == 11);
		pull.onPullUpToRefresh(list(roster));
		assertEquals("没有更多了！", toast());
	}

	@Test
	public void rosterGetsAFailedPageAgainAndShowsPageOneOnReturn() {
		Activity roster = tile("15800158003", 0);
		// Page one holds 10 children.
		AppRun.waitFor(() -> names(roster).split(" ").length == 10);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (ClassManager_AllFragment) shown(roster);
		// The first pull runs inside AppRun.offline, so it should fail; the repeated pull must
		// fetch that page again, and the later back must show only page one.
		AppRun.offline(() -> pull.onPullUpToRefresh(list(roster)));
		pull.onPullUpToRefresh(list(roster));
		AppRun.waitFor(() -> names(roster).split(" ").length > 10);
		back(roster);
		AppRun.waitFor(() -> names(roster).split(" ").length == 10);
	}

	@Test
	public void childScreensOpenedWithoutAChildIgnoreTheirButton() {
		// Neither screen gets a child extra, so pressing its button must leave the screen open.
		for (Class<?> screen : new Class<?>[] {ClassManager_ChildInfoActivity.class, ClassInvitation_ChildInfoActivity.class}) {
			Activity info = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
			info.findViewById(R.id.topmenu_btn_right).performClick();
			assertFalse(info.isFinishing());
		}
		Activity apply = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ClassApply_ChildInfoActivity.class));
		apply.findViewById(R.id.topmenu_btn_right).performClick();
		// Robolectric resets shadows between tests, so a null latest dialog means the apply screen
		// opened no confirmation dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void approvedChildJoinsTheClassAndRejectedOneDoesNot() {
		// Tile 1 is the applications screen; the test returns to tab 0 so both boys it decides on
		// are listed.
		Activity applications = tile("13800138001", 1);
		tab(applications, 1);
		AppRun.waitFor(() -> names(applications).contains("孙一鸣 吴子涵"));
		assertFalse(names(applications).contains("周欣怡"));
		tab(applications, 2);
		AppRun.waitFor(() -> names(applications).equals("周欣怡 "));
		tab(applications, 0);

		decide(applications, "孙一鸣", R.id.dialog_tv_submit, "已通过");
		decide(applications, "吴子涵", R.id.dialog_tv_cancel, "已拒绝");
		assertFalse(names(applications).contains("孙一鸣") || names(applications).contains("吴子涵"));

		// The roster is started directly to show that only the approved child joined.
		Activity roster = AppRun.start(new Intent(applications, ClassManagerActivity.class));
		AppRun.waitFor(() -> names(roster).contains("孙一鸣"));
		assertFalse(names(roster).contains("吴子涵"));
	}

	/**
	 * Opens the named application and checks the name is shown. It confirms through the dialog's
	 * given button and expects the screen to finish with the result toast. The name must then be
	 * gone from the list.
	 */
	static void decide(Activity applications, String name, int button, String result) {
		Activity info = open(applications, name);
		assertTrue(AppRun.texts(info.getWindow().getDecorView()).contains(name));
		info.findViewById(R.id.topmenu_btn_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否同意入班申请？\n拒绝\n同意\n", AppRun.texts(dialog.getWindow().getDecorView()));
		dialog.findViewById(button).performClick();
		AppRun.waitFor(info::isFinishing);
		assertEquals(result, toast());
		back(applications);
		AppRun.waitFor(() -> !names(applications).contains(name));
	}

	@Test
	public void invitedChildLeavesTheInviteList() {
		Activity invite = tile("13800138001", 2);
		AppRun.waitFor(() -> names(invite).contains("郑可可 冯天宇 何佳佳"));
		((EditText) invite.findViewById(R.id.et_search)).setText("冯");
		invite.findViewById(R.id.type_tv_search).performClick();
		AppRun.waitFor(() -> names(invite).equals("冯天宇 "));

		Activity info = open(invite, "冯天宇");
		info.findViewById(R.id.topmenu_btn_right).performClick();
		AppRun.waitFor(info::isFinishing);
		assertEquals("邀请成功！", toast());
		back(invite);
		AppRun.waitFor(() -> names(invite).isEmpty());

		// Inviting the same child again must give the refusal toast.
		Activity again = AppRun.start(info.getIntent());
		again.findViewById(R.id.topmenu_btn_right).performClick();
		AppRun.waitFor(() -> "该孩子不能邀请".equals(toast()));

		// The search screen reads its text from the "query" extra.
		Activity search = AppRun.start(new Intent(invite, ClassInvitationSearchActivity.class).putExtra("query", "何"));
		AppRun.waitFor(() -> names(search).equals("何佳佳 "));
	}
}
