/*
 * Shows the album feed as a paged pull-to-refresh list of MicroBlog entries and handles the
 * adapter's comment, like and store callbacks. getInfoList fetches one page through CenterModel
 * and replaces or appends to datas. It then passes the adapter a new list whose entries are
 * flagged as album items. The GApplication refresh flag is set in onCreate and before opening
 * comments, and onResume reloads page 1 whenever the flag is set. A like updates the matching
 * entry's count in place, and a successful store triggers a full reload.
 */
package com.cybeno.teacher.center;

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
import com.cybeno.teacher.comon.StatusAdapter;
import com.cybeno.teacher.comon.TestData;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 时光相册
 * 
 *
 */
public class TimeAlbumActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		StatusAdapter.CommentCallback, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		StatusAdapter.ClickCallback {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	private StatusAdapter adapter = null;
	/**
	 * Working list of loaded entries. After a non-empty load the adapter holds a separate list
	 * built by setFlag over the same objects, so changes to entries show through, but additions
	 * need another setList.
	 */
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	private int totalPages;
	/**
	 * Shown when a load returns no entries or fails, and hidden once a non-empty page arrives.
	 */
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;
	private int page = 1;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customerweibo_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// No load is started in onCreate. Setting the flag makes the onResume that follows perform
		// the first load.
		GApplication.getInstance().setRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from the first page while the flag is true. This class only ever
		// sets the flag.
		if (GApplication.getInstance().isRefresh()) {
			getInfoList(true);
		}
	}

	private void initData() {
		datas = TestData.getBlogDatas();
	}

	private void initViews() {
		getTv_title().setText("时光相册");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		init();
	}

	private void init() {
		adapter = new StatusAdapter(this, 1);
		// These callbacks route the adapter's comment, like and store actions to the methods
		// below.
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
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开加载更多...");
	}

	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	// refresh event
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	// refresh event
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPages 2 and page 2, page becomes 3, which exceeds 2. The tip shows,
		// page returns to 2 and the indicator stops without a request.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this, 2, "没有更多了！");
			page--;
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

	}

	private void getInfoList(final boolean isRefresh) {
		// A refresh forces page back to 1 here, so the reloads from onResume and store start at
		// the first page.
		if (isRefresh) page = 1;
		CenterModel model = new CenterModel();
		model.center_Album(page, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<MicroBlogBean> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
								}.getType());
						if (null != bean) {
							MicroBlogBean blogBean = bean.getData();
							if (blogBean != null) {
								totalPages = blogBean.getTotalpage();
								List<MicroBlog> infodata = blogBean.getPre();
								// Both a null data object and an empty entry list show the empty
								// label and clear datas. In these branches the adapter receives
								// datas itself rather than a flagged copy.
								if (infodata != null && infodata.size() > 0) {
									tv_empty.setVisibility(View.GONE);
									if (isRefresh) {
										// On refresh, datas becomes the response's list object,
										// and the adapter gets a flagged copy and is set on the
										// view again.
										datas = infodata;
										adapter.setList(setFlag(datas));
										listView.setAdapter(adapter);
									} else {
										datas.addAll(infodata);
										adapter.setList(setFlag(datas));
										adapter.notifyDataSetChanged();
									}
								} else {
									tv_empty.setVisibility(View.VISIBLE);
									// 数据为空
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							} else {
								tv_empty.setVisibility(View.VISIBLE);
								// 数据为空
								datas.clear();
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						if (!isRefresh) {
							page--;
						}
						// The empty label appears on any failure, even while earlier entries are
						// still listed.
						tv_empty.setVisibility(View.VISIBLE);
					}
				}, true));
	}

	/**
	 * Marks each entry as an album item and returns the entries in a new list. The MicroBlog
	 * objects themselves are changed, so entries in datas carry the flag too. An empty input
	 * yields an empty list.
	 */
	private List<MicroBlog> setFlag(List<MicroBlog> blog) {
		List<MicroBlog> datas = new ArrayList<MicroBlog>();
		for (MicroBlog b : blog) {
			b.setIsAlbum(true);
			datas.add(b);
		}
		return datas;
	}

	/**
	 * 评论
	 */
	@Override
	public void comment(String id) {
		// Setting the flag makes the next onResume reload page 1.
		GApplication.getInstance().setRefresh(true);
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("type", 11);
		intent.setClass(this, CommentListDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 赞
	 */
	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(11, id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Zan>>() {
								}.getType());
						if (null != bean && bean.isStatus()) {
							Zan zanData = bean.getData();
							// Every entry whose id equals the liked id takes the count from the
							// response.
							for (int i = 0; i < datas.size(); i++) {
								MicroBlog blog = datas.get(i);
								if (blog.getId().equals(id)) {
									datas.get(i).setCount(zanData.getCountId());
								}
							}
							// The adapter now reads datas directly. Its entries keep the album
							// flag, because setFlag set it on these same objects.
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
							ToastUtil.getInstance().show(
									TimeAlbumActivity.this, bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

	/**
	 * 收藏
	 */
	@Override
	public void store(String id, String communityId) {
		CommonModel model = new CommonModel();
		model.store(communityId, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// Only a response with status true shows its message and reloads. A false
						// status or a failed request leaves the list unchanged.
						if (null != bean && bean.isStatus()) {
							ToastUtil.getInstance().show(
									TimeAlbumActivity.this, bean.getMessage());
							// A successful store reloads the list from the first page.
							getInfoList(true);
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

}
