/*
 * Displays the paged, pull-to-refresh post list that CommunityModel returns for the community
 * argument "1". From it the user can like, collect, comment on and publish posts. Pulling down, or
 * resuming with the application's refresh flag set, fetches page 1 and replaces the shown list.
 * Pulling up fetches the next page and appends it until the total page count from the last
 * response is exceeded. datas, page and totalPages are shared between the pull handlers and the
 * network callbacks. Like and collect results patch matching posts in place, while comment and
 * publish raise the refresh flag and start another activity.
 */
package com.cybeno.teacher.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.bean.MicroBlogBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.Zan;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoAudioActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoVideoActivity;
import com.cybeno.teacher.comon.StatusAdapter;
import com.cybeno.teacher.comon.TestData;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.CommunityModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.MediaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance serves as listener for the menu, adapter, pull-to-refresh and media dialog, so
 * all of these callbacks work on the same fields.
 */
public class FullCommunityActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback,
		MediaDialog.MediaDialogInterface {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;
	private StatusAdapter adapter = null;
	/**
	 * This is the list bound to the adapter. It is swapped for the response list on refresh,
	 * extended on load-more, and cleared when a response has no posts.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	/**
	 * The last requested page, starting at 1. Pull-up raises it before fetching, and it is lowered
	 * again on failure or when the total is exceeded.
	 */
	private int page = 1;
	/**
	 * Holds 0 until the first successful response. A pull-up before then gives page 2 > 0 and only
	 * shows the no-more tip.
	 */
	private int totalPages;
	private MediaDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customerweibo_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Raising the flag here lets the onResume that runs right after onCreate do the initial
		// fetch.
		GApplication.getInstance().setRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page while the flag is set. Publishing and commenting set it,
		// so returning to this screen fetches again.
		if (GApplication.getInstance().isRefresh()) {
			getInfoList(true);
		}
	}

	private void initData() {
		datas = TestData.getBlogDatas();
	}

	private void initViews() {
		getTv_title().setText("全园社区");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("发布");
		dialog = new MediaDialog(this);
		dialog.setMediaDialogInterface(this);
		init();
	}

	private void init() {
		adapter = new StatusAdapter(this, 1);
		adapter.setCommentCallback(this);
		adapter.setClickCallback(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		initListView();
	}

	@Override
	public void onClick(View v) {

	}

	private void initListView() {
		// BOTH turns on pulling from both ends, which routes to the two refresh callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 上拉
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		// 下拉
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开加载更多...");
	}

	private void stopRefresh() {
		// Finishes the pull animation. Every network outcome and the no-more-pages path call it,
		// so the list never stays stuck refreshing.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPages 4 and page 4, the increment gives 5 > 4, so the tip shows, page
		// goes back to 4 and no request is sent.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
			page--;
			// The completion is posted as a message, so it runs only after this refresh callback
			// returns.
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void comment(MicroBlog status) {

	}

	@Override
	public void clickLeft(Button left) {
		finish();
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void clickToRight(Button toRight) {

	}

	@Override
	public void clickRight(TextView right) {
		// show() is skipped while the dialog is already on screen.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Built at field initialisation on the activity's thread, so its messages are handled there.
	 * Any message ends the refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	private void getInfoList(final boolean isRefresh) {
		// Resets page here because the onResume path reaches this without resetting it.
		if (isRefresh) page = 1;
		CommunityModel model = new CommunityModel();
		model.community_List("1", page, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Ending the refresh first means the spinner stops even if the response
						// holds no data.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
								}.getType());
						if (bean != null) {
							MicroBlogBean blogBean = bean.getData();
							if (blogBean != null) {
								// Recorded before the emptiness check, so later pull-ups use this
								// total even after an empty page.
								totalPages = blogBean.getTotalpage();
								List<MicroBlog> infodata = blogBean.getPre();
								if (infodata != null && infodata.size() > 0) {
									tv_empty.setVisibility(View.GONE);
									if (isRefresh) {
										// On refresh, datas becomes the response list and the
										// adapter is bound again, so earlier posts are dropped.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// On load-more, the page's posts go after the ones already
										// loaded.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
									// Any empty page, including one reached by pulling up, empties
									// the whole list and shows the empty text.
									tv_empty.setVisibility(View.VISIBLE);
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							}else{
								tv_empty.setVisibility(View.VISIBLE);
								datas.clear();
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						// Only a load-more reverts its increment, so the failed page is asked for
						// again next time. In both cases the displayed list stays unchanged.
						if (!isRefresh) {
							page--;
						}
						tv_empty.setVisibility(View.VISIBLE);
					}
				}, false));
	}

	@Override
	public void comment(String id) {
		// Raising the flag before leaving means onResume fetches the feed again when the comment
		// screen closes.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("id", id);
		// The same type value, 6, is what zan sends for likes on this screen.
		intent.putExtra("type", 6);
		intent.setClass(this, CommentListDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(6, id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						if (bean != null) {
							if (bean.isStatus()) {
								Zan zanData = bean.getData();
								// Each loaded post with the liked id takes the returned count.
								// Posts not currently in datas are skipped, and the toast still
								// shows.
								for (int i = 0; i < datas.size(); i++) {
									MicroBlog blog = datas.get(i);
									if (blog.getId().equals(id)) {
										datas.get(i).setCount(zanData.getCountId());
									}
								}
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
								// The list changes and the toast appear only for a true status. A
								// false status or onFailure changes nothing.
								ToastUtil.getInstance().show(
										FullCommunityActivity.this,
										bean.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

	@Override
	public void store(final String id, String communityId) {
		CommonModel model = new CommonModel();
		model.store(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						if (bean != null) {
							if (bean.isStatus()) {
								for (int i = 0; i < datas.size(); i++) {
									MicroBlog blog = datas.get(i);
									if (blog.getId().equals(id)) {
										// The collected flag follows the server message: an exact
										// match with the fixed text sets it to true, and any other
										// successful message sets it to false.
										if (bean.getMessage().equals("收藏成功")) {
											datas.get(i).setIsAlbum(true);
										} else {
											datas.get(i).setIsAlbum(false);
										}
									}
								}
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
								ToastUtil.getInstance().show(
										FullCommunityActivity.this,
										bean.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

	@Override
	public void photo() {
		// Setting the flag first makes the feed reload when publishing returns. photo, audio and
		// video differ only in ftype and in the activity they open.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 0);
		intent.putExtra("typeid", 1);
		intent.putExtra("ftype", 0);
		intent.setClass(this, ReleaseWeiBoActivity.class);
		startActivity(intent);
	}

	@Override
	public void audio() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 0);
		intent.putExtra("typeid", 1);
		intent.putExtra("ftype", 1);
		intent.setClass(this, ReleaseWeiBoAudioActivity.class);
		startActivity(intent);

	}

	@Override
	public void video() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 0);
		intent.putExtra("typeid", 1);
		intent.putExtra("ftype", 2);
		intent.setClass(this, ReleaseWeiBoVideoActivity.class);
		startActivity(intent);
	}

}
