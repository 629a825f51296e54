/*
 * Shows a paged, pull-to-refresh feed of community posts and lets the user open comments, like or
 * collect a post, or pick a media type to publish. onResume reloads page one whenever the
 * application-wide refresh flag is set. That flag is set in onCreate and before each screen this
 * activity opens, so coming back from those screens reloads the feed. Pull-down restarts at page
 * one and replaces the list, while pull-up moves to the next page and appends, capped by
 * totalPages from the last reply. The like and collect callbacks change the shared datas list in
 * place and redraw it through the same adapter.
 */
package com.cybeno.teacher.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * <p>
 * Description: 班级社区
 * </p>
 */
public class ClassCommunityActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback,
		MediaDialog.MediaDialogInterface {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;

	private StatusAdapter adapter = null;
	/**
	 * Shared by the adapter and every network callback. A refresh swaps in a new list object,
	 * while paging, like and collect change it in place, so each change is followed by
	 * adapter.setList.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();

	/**
	 * Stays 0 until a list reply arrives, so a pull-up before any load computes page 2 > 0 and
	 * stops without a request.
	 */
	private int totalPages;
	/**
	 * 1-based page sent with each request; pull-up raises it before asking and lowers it again
	 * when past the end or on failure.
	 */
	private int page = 1;
	private MediaDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customerweibo_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);

		initViews();
		setLoadVisible(1);
		// Set here so the onResume that follows onCreate performs the first load.
		GApplication.getInstance().setRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (GApplication.getInstance().isRefresh()) {
			getInfoList(true);
		}

	}

	private void initData() {
		datas = TestData.getBlogDatas();
	}

	private void initViews() {
		getTv_title().setText("班级社区");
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
		// The adapter keeps this same list object; whenever datas is reassigned, setList must be
		// called again or the adapter goes on showing the old list.
		adapter.setList(datas);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		initListView();
	}

	@Override
	public void onClick(View v) {

	}

	private void initListView() {
		// BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 上拉操作
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新..."); // 下拉操作
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	/**
	 * Ends the refresh spinner from a message posted to the main thread instead of inside the pull
	 * callback itself; pull-up uses it when no request is sent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopRefresh();
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page += 1;
		// Example: with totalPages 3 and page 3, page becomes 4, which exceeds 3, so a tip is
		// shown, page returns to 3 and the spinner is stopped.
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
			page -= 1;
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
		this.finish();
	}

	@Override
	public void clickRight(TextView right) {
		// The dialog reports the chosen media back through photo, audio or video; the isShowing
		// check keeps a second tap from showing it again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void clickToRight(Button toRight) {

	}

	// 获取社区列表
	private void getInfoList(final boolean isRefresh) {
		// A refresh always restarts at page one, including the reload from onResume after several
		// pages were loaded.
		if (isRefresh) page = 1;
		CommunityModel model = new CommunityModel();
		model.community_List("2", page, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Stopped first so the spinner ends even when the reply holds nothing
						// usable.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
								}.getType());
						if (bean != null) {
							MicroBlogBean blogBean = bean.getData();
							if (blogBean != null) {
								// Refreshed on every successful reply, so the pull-up cap follows
								// the server's latest page count.
								totalPages = blogBean.getTotalpage();
								List<MicroBlog> infodata = blogBean.getPre();
								if (infodata != null && infodata.size() > 0) {
									tv_empty.setVisibility(View.GONE);
									if (isRefresh) {
										// A refresh replaces the list, and reattaching the adapter
										// puts the list view back at its first row.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// A later page is appended to the rows already shown.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty or missing page, a later page included, clears
									// every row already shown and shows the empty text.
									tv_empty.setVisibility(View.VISIBLE);
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							} else {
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
						// Only a paging request lowers page, since a refresh already set it to 1.
						// The empty text is shown even though earlier rows stay in the list.
						if (!isRefresh) {
							page -= 1;
						}
						tv_empty.setVisibility(View.VISIBLE);
					}
				}, false));
	}

	@Override
	public void comment(String id) {
		// Set so the feed reloads on return from the comment screen.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("id", id);
		// The same 7 is passed as the first argument of the like request in zan.
		intent.putExtra("type", 7);
		intent.setClass(ClassCommunityActivity.this,
				CommentListDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(7, id, new GsonHttpResponseHandler(
				this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						if (bean != null) {
							if (bean.isStatus()) {
								Zan z_data = bean.getData();
								// Checks every post without stopping at the first match and gives
								// each post with this id the count from the reply; a post with a
								// null id would make equals throw.
								for (int i = 0; i < datas.size(); i++) {
									MicroBlog blog = datas.get(i);
									if (blog.getId().equals(id)) {
										datas.get(i).setCount(
												z_data.getCountId());
									}
								}
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
								// 提示文字
								ToastUtil.getInstance().show(
										ClassCommunityActivity.this,
										bean.getMessage());
							}
						}
					}

					// A failed like leaves the list as it was and shows nothing.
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
										// The new collected state comes from comparing the reply
										// message with one exact text: that text sets the flag,
										// and any other successful message clears it.
										if (bean.getMessage().equals("收藏成功")) {
											datas.get(i).setIsAlbum(true);
										} else {
											datas.get(i).setIsAlbum(false);
										}

									}
								}

								adapter.setList(datas);
								adapter.notifyDataSetChanged();
								// 提示文字
								ToastUtil.getInstance().show(
										ClassCommunityActivity.this,
										bean.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	// 选择图片发布
	@Override
	public void photo() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("typeid", 2);
		// ftype is 0 here, 1 in audio and 2 in video, while type and typeid are the same in all
		// three.
		intent.putExtra("ftype", 0);
		intent.setClass(this, ReleaseWeiBoActivity.class);
		startActivity(intent);
	}

	// 选择语音发布
	@Override
	public void audio() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("typeid", 2);
		intent.putExtra("ftype", 1);
		intent.setClass(this, ReleaseWeiBoAudioActivity.class);
		startActivity(intent);
	}

	// 选择视频发布
	@Override
	public void video() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("typeid", 2);
		intent.putExtra("ftype", 2);
		intent.setClass(this, ReleaseWeiBoVideoActivity.class);
		startActivity(intent);
	}

}
