/*
 * Displays a paged, pull-to-refresh list of posts fetched through CommunityModel with the
 * community argument "3". From this list the user can like, collect and comment on posts, or
 * publish new ones. A pull-down, or a resume while the application's refresh flag is set, loads
 * page 1 and replaces the list. A pull-up requests the next page and appends it, and stops once
 * the page count from the last response is passed. The network callbacks read and write datas,
 * page and totalPages. After each change the list is pushed back into the adapter, and comment and
 * publish actions set the refresh flag before opening another activity.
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
 * The activity implements the menu, adapter, pull-to-refresh and media-dialog callbacks itself, so
 * one instance receives all of them and shares the same list state.
 */
public class FriendCommunityActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, StatusAdapter.CommentCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, StatusAdapter.ClickCallback,
		MediaDialog.MediaDialogInterface {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;
	private StatusAdapter adapter = null;
	/**
	 * This is the list handed to the adapter. A refresh replaces it with the response list, a
	 * load-more appends to it, and an empty or data-less response clears it.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	/**
	 * The page last requested, starting at 1. A pull-up increments it before the request and rolls
	 * it back when the request fails or runs past the end.
	 */
	private int page = 1;
	/**
	 * Taken from the latest successful response. Until then it stays 0, so a pull-up makes page 2
	 * > 0 and shows the no-more tip without fetching.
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
		// Sets the flag here so the onResume that follows onCreate performs the first load.
		GApplication.getInstance().setRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page whenever the flag is set. The comment and publish actions
		// set it before leaving, so the feed reloads on return.
		if (GApplication.getInstance().isRefresh()) {
			getInfoList(true);
		}
	}

	private void initData() {
		datas = TestData.getBlogDatas();
	}

	private void initViews() {
		getTv_title().setText("朋友社区");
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
		// BOTH enables both pull directions, which dispatch to onPullDownToRefresh and
		// onPullUpToRefresh below.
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
		// Ends the library's refreshing state. It is called after each network result and in the
		// past-the-end case, so the spinner does not stay visible.
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 2 and totalPages 2, page becomes 3, which is greater than 2, so the
		// tip is shown, page returns to 2 and nothing is fetched.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
			page--;
			// Completion is queued through the handler instead of being called inline, so it runs
			// after this refresh callback has returned.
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
		// The guard skips show() when the publish dialog is already visible.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Created during field initialisation on the activity's thread, so queued messages run there.
	 * Every message, whatever its content, just ends the refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	private void getInfoList(final boolean isRefresh) {
		// The page reset is done here because onResume calls this without touching page itself.
		if (isRefresh) page = 1;
		CommunityModel model = new CommunityModel();
		model.community_List("3", page, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Stopped before parsing, so the spinner ends even when the body carries
						// no usable data.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
								}.getType());
						if (bean != null) {
							MicroBlogBean blogBean = bean.getData();
							if (blogBean != null) {
								// Stored before the list is checked, so the next pull-up compares
								// against the newest total even when this page is empty.
								totalPages = blogBean.getTotalpage();
								List<MicroBlog> infodata = blogBean.getPre();
								if (infodata != null && infodata.size() > 0) {
									tv_empty.setVisibility(View.GONE);
									if (isRefresh) {
										// A refresh adopts the response list as datas and rebinds
										// the adapter, dropping whatever was loaded before.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// A load-more appends the new page to the posts already
										// shown.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty page clears the whole list and shows the empty
									// view, on a load-more as well as on a refresh.
									tv_empty.setVisibility(View.VISIBLE);
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							}else {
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
						// Only a load-more undoes its page increment, so the next pull-up asks for
						// the same page again. A refresh already used page 1. Either way, the list
						// already shown is left as it was.
						if (!isRefresh) {
							page--;
						}
						tv_empty.setVisibility(View.VISIBLE);
					}
				}, false));
	}

	@Override
	public void comment(String id) {
		// The flag is raised before the comment screen opens, so onResume reloads the feed when
		// the user comes back.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("id", id);
		// Passes the same type value, 8, that zan sends with likes from this screen.
		intent.putExtra("type", 8);
		intent.setClass(this, CommentListDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(8, id, new GsonHttpResponseHandler(this,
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
								// Every loaded post whose id matches receives the count returned
								// by the server. If the id is no longer in datas, only the toast
								// appears.
								for (int i = 0; i < datas.size(); i++) {
									MicroBlog blog = datas.get(i);
									if (blog.getId().equals(id)) {
										datas.get(i).setCount(zanData.getCountId());
									}
								}
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
								// The message toast and the list update happen only when the
								// response status is true. A false status or an onFailure call
								// leaves the list untouched.
								ToastUtil.getInstance().show(
										FriendCommunityActivity.this,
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
										// The new collected state comes from comparing the server
										// message with a fixed text. A match sets true, and any
										// other message in a successful response sets false.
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
										FriendCommunityActivity.this,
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
		// The flag is set before launching, so the feed reloads on return. photo, audio and video
		// differ only in their ftype value and their target activity.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 0);
		intent.setClass(this, ReleaseWeiBoActivity.class);
		startActivity(intent);
	}

	@Override
	public void audio() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 1);
		intent.setClass(this, ReleaseWeiBoAudioActivity.class);
		startActivity(intent);
	}

	@Override
	public void video() {
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("typeid", 3);
		intent.putExtra("ftype", 2);
		intent.setClass(this, ReleaseWeiBoVideoActivity.class);
		startActivity(intent);
	}
}
