/*
 * Checks the points screens: the history with its total and three tabs, the mall's paging, sorts
 * and filter screen, the goods detail, and the search results. Screens are reached either through
 * the real login and centre path, with points, or directly with open, which writes a stored login
 * for the seed teacher. List contents are read through rows, which renders each adapter row and
 * flattens its text onto one line, so assertions compare lines as they show on screen. The filter
 * screen hands its choice back to the mall through submit, which forwards the screen's result as
 * the activity would receive it.
 */
package com.cybeno.teacher.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.cybeno.teacher.AppRun;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.center.fragment.Integral_AllFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-16: points history, points mall (sorts, filter, detail) and goods search results. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/** The shared client is made once per JVM, maybe before AppRun set the proxy (FoundationTest makes it first). */
	/** Logs in from the launcher, opens the centre tab, taps 积分兑换, then the given entry. */
	static Activity points(String phone, int entry) {
		Activity main = AppRun.login(phone);
		((RadioGroup) main.findViewById(R.id.main_tabs_container)).getChildAt(3).performClick();
		// After child 3, the centre tab, is tapped, idling lets the switch finish before the
		// centre's points entry is looked up.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.center_tv_singlechange).performClick();
		Activity integral = AppRun.follow(main);
		integral.findViewById(entry).performClick();
		return AppRun.follow(integral);
	}

	/** Opens a screen for the seed teacher as stored by a past login. */
	static Activity open(Class<?> screen, Intent extras) {
		// Writes the user JSON and token that a past login would have stored, so the screen starts
		// as the seed teacher without a login round trip.
		GApplication.getInstance().userdb.setUserInfo("{\"Id\":\"1\",\"Name\":\"王老师\",\"DepartmentType\":1}");
		GApplication.getInstance().getAuthConfig().setToken("1");
		// setClass changes the intent it is given, so the caller's extras go along with it.
		return AppRun.start(extras.setClass(RuntimeEnvironment.getApplication(), screen));
	}

	/** The rows of a list or grid as they show, one line each. */
	static List<String> rows(PullToRefreshAdapterViewBase<?> v) {
		AdapterView<?> av = (AdapterView<?>) v.getRefreshableView();
		Adapter a = av.getAdapter();
		// Unwrapping leaves out the header and footer that the pull-to-refresh list adds, so only
		// data rows are counted.
		if (a instanceof WrapperListAdapter) a = ((WrapperListAdapter) a).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		// Each row view is built fresh from the adapter, so rows are read even when off screen. A
		// goods cell, for example, reads 卡通书包 350 兑换.
		for (int i = 0; i < a.getCount(); i++) out.add(AppRun.texts(a.getView(i, null, av)).trim().replace('\n', ' '));
		return out;
	}

	static String names(PullToRefreshAdapterViewBase<?> v, int n) {
		StringBuilder out = new StringBuilder();
		// Takes the first word of up to n rows. Math.min keeps a shorter list from going past the
		// end in subList.
		for (String r : rows(v).subList(0, Math.min(n, rows(v).size()))) out.append(r.split(" ")[0]).append(' ');
		return out.toString().trim();
	}

	/** Taps 筛选 in the mall and waits for the large classes. */
	static ScreenGoodsActivity screen(Activity mall) {
		mall.findViewById(R.id.topmenu_btn_right).performClick();
		ScreenGoodsActivity screen = (ScreenGoodsActivity) AppRun.follow(mall);
		// The filter screen is ready once its big-class grid holds both large classes.
		AppRun.waitFor(() -> ((AdapterView<?>) screen.findViewById(R.id.gridviewbig)).getCount() == 2);
		return screen;
	}

	/** Taps the class showing this label in the big or little grid, once it shows. */
	static void pick(Activity screen, int grid, String label) {
		AdapterView<?> g = screen.findViewById(grid);
		// cell returns -1 until the label shows, so the click only happens once a real index
		// exists.
		AppRun.waitFor(() -> cell(g, label) >= 0);
		g.performItemClick(null, cell(g, label), 0);
	}

	static int cell(AdapterView<?> g, String label) {
		for (int i = 0; i < g.getCount(); i++)
			if (AppRun.texts(g.getAdapter().getView(i, null, g)).equals(label + "\n")) return i;
		return -1;
	}

	/** Types name, lowest and highest points (those given), taps 确定 and hands the result to the mall. */
	static void submit(Activity mall, ScreenGoodsActivity screen, String... nameFromTo) {
		int[] fields = {R.id.search_et_goodsname, R.id.search_et_start, R.id.search_et_end};
		// Only as many fields as there are texts get typed. The remaining fields keep what the
		// screen already holds.
		for (int i = 0; i < nameFromTo.length; i++) ((EditText) screen.findViewById(fields[i])).setText(nameFromTo[i]);
		screen.findViewById(R.id.search_tv_submit).performClick();
		// The screen must close on 确定. Its result is then forwarded to the mall's pending
		// for-result request.
		assertTrue(screen.isFinishing());
		shadowOf(mall).receiveResult(shadowOf(mall).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	@Test
	public void historyShowsTheTotalAndPagesThroughAllEarnedAndSpent() {
		FragmentActivity q = (FragmentActivity) points("15800158003", R.id.integral_tv_query);
		Integral_AllFragment all = (Integral_AllFragment) q.getSupportFragmentManager().getFragments().get(0);
		PullToRefreshListView list = all.getView().findViewById(R.id.listview);
		// The first page holds 10 entries.
		AppRun.waitFor(() -> rows(list).size() == 10);
		AppRun.rowShows(list.getRefreshableView());
		assertEquals("兑换童话故事集 - 100 2016-04-11 10:00", rows(list).get(0));
		AppRun.offline(() -> all.onPullUpToRefresh(list)); // a failed load leaves the page to load again
		// After the failed load the list still has 10 rows. The next pull-up loads the 11th row,
		// and the one after that finds no more.
		assertEquals(10, rows(list).size());
		all.onPullUpToRefresh(list);
		AppRun.waitFor(() -> rows(list).size() == 11);
		assertEquals("注册赠送 + 500 2016-03-01 09:00", rows(list).get(10));
		all.onPullUpToRefresh(list);
		ShadowLooper.idleMainLooper();
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(list).size());
		int sum = 0;
		// Rows read as name, sign, amount, date and time, so joining sign and amount gives a
		// signed number: - and 100 give -100, + and 500 give 500. Their sum must equal the total
		// shown.
		for (String r : rows(list)) sum += Integer.parseInt(r.split(" ")[1] + r.split(" ")[2]);
		assertEquals(sum + "", ((TextView) q.findViewById(R.id.integralquery_tv_integraltotal)).getText().toString());

		RadioGroup tabs = q.findViewById(R.id.exprience_menu_group);
		for (int t = 1; t <= 2; t++) { // earned: the 9 gains; spent: the 2 exchanges
			tabs.getChildAt(t).performClick();
			ShadowLooper.idleMainLooper();
			// Each tab's fragment is taken from the fragment manager at the same index as the tab.
			PullToRefreshListView l = q.getSupportFragmentManager().getFragments().get(t).getView().findViewById(R.id.listview);
			int n = t == 1 ? 9 : 2;
			AppRun.waitFor(() -> rows(l).size() == n);
			// Every row on the earned tab must carry the sign +, and every row on the spent tab
			// the sign -.
			for (String r : rows(l)) assertEquals(r, n == 9 ? "+" : "-", r.split(" ")[1]);
		}
	}

	@Test
	public void mallSortsFiltersAndOpensTheDetail() {
		Activity mall = points("13800138001", R.id.integral_tv_shoppingmall);
		PullToRefreshGridView grid = mall.findViewById(R.id.listview);
		AppRun.waitFor(() -> rows(grid).size() == 10);
		assertEquals("卡通书包 350 兑换", rows(grid).get(0));
		AppRun.rowShows(grid.getRefreshableView());
		assertTrue(AppRun.texts(mall.findViewById(R.id.tv_totalpoint)).startsWith("可用积分："));
		// linear_one is the first sort column. Its first tap gives the order expected here, the
		// same as the first case in the sort test.
		mall.findViewById(R.id.linear_one).performClick();
		AppRun.waitFor(() -> names(grid, 3).equals("彩色铅笔 识字卡片 动物拼图"));

		ScreenGoodsActivity screen = screen(mall);
		pick(screen, R.id.gridviewbig, "文具图书");
		pick(screen, R.id.gridviewlittle, "文具");
		// Big class 文具图书, small class 文具, name 笔 and points 60 to 100 leave two goods.
		submit(mall, screen, "笔", "60", "100");
		AppRun.waitFor(() -> rows(grid).size() == 2);
		assertEquals("[彩色铅笔 60 兑换, 水彩笔 90 兑换]", rows(grid).toString());

		// The grid has no header, so position 1 is the second goods, 水彩笔.
		grid.getRefreshableView().performItemClick(null, 1, 1);
		Activity detail = AppRun.follow(mall);
		AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("水彩笔\n所需积分：\n90\n可水洗水彩笔十二色。"));
		// A detail opened for an id the mall no longer has is only run until it settles; nothing
		// on its screen is checked.
		open(IntegralShoppingMallDetailActivity.class, new Intent().putExtra("id", "999")); // goods no longer in the mall
		AppRun.settle();
	}

	@Test
	public void mallSortsEachColumnBothWaysFromTheFirstPage() {
		IntegralShoppingMallActivity mall = (IntegralShoppingMallActivity) open(IntegralShoppingMallActivity.class, new Intent());
		PullToRefreshGridView grid = mall.findViewById(R.id.listview);
		AppRun.waitFor(() -> rows(grid).size() == 10);
		// The list is paged to an 11th goods before sorting, so each sort's count of 10 shows it
		// reloads from the first page.
		mall.onPullUpToRefresh(grid);
		AppRun.waitFor(() -> rows(grid).size() == 11);
		assertEquals("彩色铅笔 60 兑换", rows(grid).get(10));
		mall.onPullUpToRefresh(grid);
		ShadowLooper.idleMainLooper();
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());

		// Each column is tapped twice, and the expected label shows the ↓ or ↑ arrow for the
		// direction after that tap.
		int[] column = {R.id.linear_one, R.id.linear_one, R.id.linear_two, R.id.linear_two, R.id.linear_three, R.id.linear_three};
		String[] label = {"兑换量 ↓", "兑换量 ↑", "积分值 ↓", "积分值 ↑", "上架时间 ↓", "上架时间 ↑"};
		String[] first = {"彩色铅笔 识字卡片 动物拼图", "卡通书包 兔子抱枕 儿童魔方", "卡通书包 积木套装 小熊玩偶",
				"识字卡片 彩色铅笔 儿童魔方", "童话故事集 卡通书包 兔子抱枕", "识字卡片 彩色铅笔 儿童绘本"};
		for (int i = 0; i < column.length; i++) {
			mall.findViewById(column[i]).performClick();
			String want = first[i];
			AppRun.waitFor(() -> names(grid, 3).equals(want));
			assertEquals(10, rows(grid).size());
			assertTrue(AppRun.texts(mall.findViewById(R.id.exprience_menu_group)).contains(label[i]));
		}
	}

	@Test
	public void filterBoundsAreInclusiveAndResetOrAnotherLargeClassDropsTheSmallClass() {
		Activity mall = open(IntegralShoppingMallActivity.class, new Intent());
		PullToRefreshGridView grid = mall.findViewById(R.id.listview);
		AppRun.waitFor(() -> rows(grid).size() == 10);
		// Only the lowest bound, 300, is typed; the empty strings clear the name and the highest
		// bound.
		submit(mall, screen(mall), "", "300", "");
		AppRun.waitFor(() -> rows(grid).size() == 2);
		assertEquals("卡通书包 积木套装", names(grid, 2));
		// With only a highest bound of 60, 彩色铅笔 at 60 points still shows, so the bound includes
		// its own value.
		submit(mall, screen(mall), "", "", "60");
		AppRun.waitFor(() -> names(grid, 3).equals("识字卡片 彩色铅笔"));
		// A name that matches no goods leaves the grid empty.
		submit(mall, screen(mall), "没有", "", "");
		AppRun.waitFor(() -> rows(grid).isEmpty());

		ScreenGoodsActivity screen = screen(mall);
		pick(screen, R.id.gridviewbig, "玩具");
		pick(screen, R.id.gridviewlittle, "毛绒玩具");
		// Picking another large class after a small one drops the small class, so all 6 goods of
		// 文具图书 show.
		pick(screen, R.id.gridviewbig, "文具图书");
		submit(mall, screen, "");
		AppRun.waitFor(() -> rows(grid).size() == 6);
		assertEquals("卡通书包 童话故事集 儿童绘本", names(grid, 3));

		screen = screen(mall);
		pick(screen, R.id.gridviewbig, "玩具");
		((EditText) screen.findViewById(R.id.search_et_start)).setText("100");
		// Reset clears the chosen large class and the typed lowest bound, so submitting shows the
		// full first page of 10 again.
		screen.findViewById(R.id.search_tv_reset).performClick();
		submit(mall, screen);
		AppRun.waitFor(() -> rows(grid).size() == 10);
	}

	@Test
	public void searchResultsShowTheMatchesAndOpenTheTappedOne() {
		Activity result = open(SearchGoodsResultActivity.class, new Intent()
				.putExtra("bigType", 1).putExtra("littleType", 2).putExtra("goodsName", "").putExtra("start", 0).putExtra("end", 0));
		PullToRefreshGridView grid = result.findViewById(R.id.listview);
		// With bigType 1, littleType 2, and start and end both 0, goods at 180 and 200 points
		// still come back, so bounds of 0 do not limit points.
		AppRun.waitFor(() -> rows(grid).size() == 2);
		assertEquals("[小熊玩偶 200 兑换, 兔子抱枕 180 兑换]", rows(grid).toString());
		((SearchGoodsResultActivity) result).onPullUpToRefresh(grid);
		ShadowLooper.idleMainLooper();
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		// Position 0 is the first result, 小熊玩偶.
		grid.getRefreshableView().performItemClick(null, 0, 0);
		Activity detail = AppRun.follow(result);
		AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("小熊玩偶\n所需积分：\n200"));
	}
}
