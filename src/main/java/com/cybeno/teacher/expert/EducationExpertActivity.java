/*
 * Shows education-expert posts in a pull-to-refresh list that is filled page by page from
 * ExpertModel.expert_List. onResume fetches page 1 whenever the application-wide refresh flag is
 * set. Pulling down reloads page 1, and pulling up loads the next page until totalPages, taken
 * from the last response, is reached. Adapter callbacks open comments, like posts or collect
 * posts; likes and collects update the matching entries in datas in place. The right button opens
 * a MediaDialog whose choices start the release screens and set the refresh flag, so the list
 * reloads when the user returns.
 */
package com.cybeno.teacher.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.BaseActivity.BaseMenuInter;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MicroBlog;
import com.cybeno.teacher.bean.MicroBlogBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.bean.Zan;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoAudioActivity;
import com.cybeno.teacher.comon.ReleaseWeiBoVideoActivity;
import com.cybeno.teacher.comon.StatusAdapter;
import com.cybeno.teacher.comon.StatusAdapter.ClickCallback;
import com.cybeno.teacher.comon.StatusAdapter.CommentCallback;
import com.cybeno.teacher.comon.TestData;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.ExpertModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.MediaDialog;
import com.cybeno.teacher.view.MediaDialog.MediaDialogInterface;

import java.util.ArrayList;
import java.util.List;

public class EducationExpertActivity extends BaseActivity implements
		BaseMenuInter, CommentCallback, OnClickListener,
		OnRefreshListener2<ListView>, ClickCallback,MediaDialogInterface {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.weibo_tv_empty)
	TextView tv_empty;
	private StatusAdapter adapter = null;
	private List<MicroBlog> datas = new ArrayList<MicroBlog>();
	/**
	 * The next page to request; it is 1-based and is reset to 1 on every refresh.
	 */
	private int page = 1;
	/**
	 * Stays 0 until the first successful response, so an early pull-up moves page to 2, finds 2 >
	 * 0 and steps back to 1.
	 */
	private int totalPages;
	private MediaDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.customerweibo_layout);
		// Injection must run before initViews, because init() uses the injected listView.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Set here so that the first onResume always loads the list.
		GApplication.getInstance().setRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible();
		if(GApplication.getInstance().isRefresh()){
			getInfoList(true);
		}

	}

	private void initData() {
		datas = TestData.getBlogDatas();
	}

	private void initViews() {
		getTv_title().setText("教育专家");
		getBtn_toright().setVisibility(View.GONE);
		dialog = new MediaDialog(this);
		dialog.setMediaDialogInterface(this);
		init();

	}
	private void isVisible() {
		// The publish button is shown only to a logged-in user whose departmentType is 2. When
		// nobody is logged in or no user is stored, its visibility is left unchanged.
		if (IsloginUtil.getInstance().isLogin()) {
			User user = GApplication.getInstance().userdb.getUserInfo();
			if (user != null) {
				if (user.getDepartmentType() == 2) {
					getBtn_right().setVisibility(View.VISIBLE);
					getBtn_right().setText("发布");
				} else {
					getBtn_right().setVisibility(View.GONE);
					getBtn_right().setText("发布");
				}

			}
		}
	}

	private void init() {
		adapter = new StatusAdapter(this,1);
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
		// Mode.BOTH enables both pull directions. Proxy (false, true) sets the pull-up labels for
		// loading more, and proxy (true, false) sets the pull-down labels for refreshing.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	/**
	 * 界面回复加载状态
	 */
	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		// Example: with page 3 and totalPages 3, page becomes 4, which is greater than 3. The tip
		// is shown, page goes back to 3, and the indicator is closed through the handler, so it
		// runs after this callback returns.
		if (page > totalPages) {
			ToastUtil.getInstance().showTips(this,
					2, "没有更多了！");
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
		// The dialog is created in initViews, so after onCreate this only keeps it from being
		// shown twice.
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
	}

	private void getInfoList(final boolean isRefresh) {
		// A refresh always asks for page 1, whatever page was before.
		if (isRefresh) page = 1;
		ExpertModel model = new ExpertModel();
		model.expert_List("5", page,
				new GsonHttpResponseHandler(this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(final int statusCode,
									final String successJson) {
								stopRefresh();
								Gson gson = new Gson();
								ResponseBeanUtils<MicroBlogBean> bean = gson
										.fromJson(
												successJson,
												new TypeToken<ResponseBeanUtils<MicroBlogBean>>() {
												}.getType());
								if (bean != null) {
									MicroBlogBean blogBean = bean.getData();
									if (blogBean != null) {
										// totalPages is updated from every successful response,
										// and pull-up checks it.
										totalPages = blogBean.getTotalpage();
										List<MicroBlog> infodata = blogBean
												.getPre();
										if (infodata != null
												&& infodata.size() > 0) {
											tv_empty.setVisibility(View.GONE);
											if (isRefresh) {
												// On refresh, datas becomes the response's own list,
												// and later page loads append to that list. Setting
												// the adapter again rebinds the list to the new
												// data.
												datas = infodata;
												adapter.setList(datas);
												listView.setAdapter(adapter);
											} else {
												datas.addAll(infodata);
												adapter.setList(datas);
												adapter.notifyDataSetChanged();
											}
										}else{
											tv_empty.setVisibility(View.VISIBLE);
											// An empty or missing page clears every loaded post
											// and shows the empty text, even when it answers a
											// pull-up.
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
							public void onFailure(final int statusCode,
									final String errJson) {
								stopRefresh();
								// A failed load-more takes back the page increment, so the next
								// pull-up asks for the same page again.
								if (!isRefresh) {
									page--;
								}
								tv_empty.setVisibility(View.VISIBLE);
							}
						}, false));
	}

	@Override
	public void comment(String id) {
		//去评论界面
		 GApplication.getInstance().setRefresh(true);
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("type", 10);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);


	}

	@Override
	public void zan(final String id) {
		CommonModel model = new CommonModel();
		model.zan(10, id,
				new GsonHttpResponseHandler(this,
						new JsonResponseInter() {

							@Override
							public void onSuccess(final int statusCode,
									final String successJson) {
								Gson gson = new Gson();
								ResponseBeanUtils<Zan> bean = gson
										.fromJson(
												successJson,
												new TypeToken<ResponseBeanUtils<Zan>>() {
												}.getType());
								if (bean != null && bean.isStatus()) {
									Zan zanData = bean.getData();

									// Every post whose id matches gets the count returned by the
									// server, and the whole adapter is then redrawn. A failed
									// request changes nothing.
									for (int i = 0; i < datas.size(); i++) {
										MicroBlog blog = datas.get(i);
										if (blog.getId().equals(id)) {
											datas.get(i).setCount(
													zanData.getCountId());
										}
									}
							
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
									ToastUtil
											.getInstance()
											.show(EducationExpertActivity.this,
													bean.getMessage());
								}
							}

							@Override
							public void onFailure(final int statusCode,
									final String errJson) {

							}
						}, true));
	}

	@Override
	public void store(final String id, String communityId) {
		CommonModel model = new CommonModel();
		model.store(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(final int statusCode,
							final String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						if (bean != null && bean.isStatus()) {

							for (int i = 0; i < datas.size(); i++) {
								MicroBlog blog = datas.get(i);
								if (blog.getId().equals(id)) {
									// When the status is true, the exact success message marks the
									// post as collected, and any other message marks it as not
									// collected.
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
									EducationExpertActivity.this,
									bean.getMessage());

						}
					}

					@Override
					public void onFailure(final int statusCode,
							final String errJson) {

					}
				}, true));
	}
	/**
	 * Used only to close the refresh indicator outside the pull-up callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	@Override
	public void photo() {
		 // type 4 and typeid 5 are sent the same way by all three release actions; only ftype and
		 // the target screen change.
		 GApplication.getInstance().setRefresh(true);
		 Intent intent = new Intent();
		 intent.putExtra("type", 4);
		 intent.putExtra("typeid", 5);
		 //0图片，1音频，2视频
		 intent.putExtra("ftype", 0);
		 intent.setClass(this, ReleaseWeiBoActivity.class);
		 startActivity(intent);
	}

	@Override
	public void audio() {
		 // Sets the refresh flag so the list reloads after the audio post is released.
		 GApplication.getInstance().setRefresh(true);
		 Intent intent = new Intent();
		 intent.putExtra("type", 4);
		 intent.putExtra("typeid", 5);
		 //0图片，1音频，2视频
		 intent.putExtra("ftype", 1);
		 intent.setClass(this, ReleaseWeiBoAudioActivity.class);
		 startActivity(intent);
	}

	@Override
	public void video() {
		 // Sets the refresh flag so the list reloads after the video post is released.
		 GApplication.getInstance().setRefresh(true);
		 Intent intent = new Intent();
		 intent.putExtra("type", 4);
		 intent.putExtra("typeid", 5);
		 //0图片，1音频，2视频
		 intent.putExtra("ftype", 2);
		 intent.setClass(this, ReleaseWeiBoVideoActivity.class);
		 startActivity(intent);
	}
}
