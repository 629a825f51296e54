/*
 * Lists children from IndexModel.index_applyStudentInfoList, always called with "2" as the first
 * argument, in a list that refreshes from the top and loads more from the bottom. Resuming the
 * fragment or pulling down asks for page 1 and replaces the rows. Pulling up asks for the next
 * page and appends it, unless that page is past totalPages, in which case a toast is shown and the
 * indicator is stopped. The fragment's datas and the adapter's list are the same object between
 * refreshes, so appends need only notifyDataSetChanged. A tap starts ClassApply_ChildInfoActivity
 * with the tapped child in the "data" extra.
 */
package com.cybeno.teacher.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Children;
import com.cybeno.teacher.bean.ChildrenBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.index.ClassApply_ChildInfoActivity;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyClass_WomanFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	private ChildAdapter adapter;
	/**
	 * Last requested page; it goes up on pull-up and is rolled back when that page is past the
	 * total or its request fails.
	 */
	private int page = 1;// 页数
	/**
	 * Set only from a successful response; while it is still 0, any pull-up finds page 2 > 0 and
	 * stops at the toast.
	 */
	private int totalPages;
	/**
	 * Shared with the adapter through setList; a refresh that returns rows replaces it with the
	 * response list.
	 */
	private List<Children> datas = new ArrayList<Children>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 as a refresh every time the fragment resumes, replacing the shown list.
		this.getInfoList(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.integral_getfragment, container, false);
		// Binds the @ViewInject fields from the inflated layout; listView is null until this has
		// run, so it comes before initViews.
		ViewUtils.inject(this, view);
		this.initViews(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View v) {
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		this.adapter = new ChildAdapter(getActivity());
		adapter.setList(datas);
		listView.setAdapter(adapter);

	}

	/**
	 * 初始下拉上拉
	 */
	private void initListView() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉下拉都可以刷新
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 上拉，bottom
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 下拉，top
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.page = 1;
		this.getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: page 4 with totalPages 4 becomes 5, which is over the total, so page returns to
		// 4 and nothing is requested.
		this.page += 1;
		if (page > totalPages) {
			ToastUtil.getInstance().show(getActivity(), "没有更多了！");
			page--;
			// Sends a message instead of calling stopRefresh directly, so the indicator is stopped
			// on a later pass of the main-thread loop, after this callback returns.
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	/**
	 * 收到消息时停止刷新
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// Positions here are one ahead of datas, so the tapped row at position 1 is
			// datas.get(0).
			intent.putExtra("data", datas.get(position - 1));
			intent.setClass(getActivity(), ClassApply_ChildInfoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 获得报名学生列表数据
	 */
	private void getInfoList(final boolean isRefresh) {
		// Resets the page for refreshes, whatever pull-ups left in it before.
		if (isRefresh) page = 1;
		IndexModel model = new IndexModel();
		// A new model and handler are made per call; the callbacks read the captured isRefresh to
		// choose between replacing and appending.
		model.index_applyStudentInfoList("2", page, new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				// Stops the indicator first, so it ends whether or not the body holds any rows.
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
				}.getType());
				if (null != bean) {
					ChildrenBean news = bean.getData();
					if (null != news) {
						totalPages = news.getTotalpage();
						List<Children> infodata = news.getPre();// 获取列表数据
						if (infodata != null && infodata.size() > 0) {
							if (isRefresh) {
								// Refresh path: takes the response list as datas and sets the
								// adapter again, which redraws the list from the top.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							} else {
								// Load-more path: adds to the list the adapter already holds, then
								// notifies it.
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						} else {
							// A response with no rows, or with no data object, clears every shown
							// row, on refresh and on load-more alike.
							datas.clear();
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
						}
					} else {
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
					// Rolls back the pull-up increment so that the failed page is tried again next
					// time; a refresh resets page to 1 anyway.
					page--;
				}
			}
		}, true));
	}

	class ChildAdapter extends BaseAdapter {

		private List<Children> datas = new ArrayList<Children>();
		private Context conext;
		private LayoutInflater inflater = null;

		public ChildAdapter(Context context) {
			this.conext = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Children> datas) {
			// Stores the caller's list itself, so the fragment's later edits to it show after
			// notifyDataSetChanged.
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Children bean = datas.get(position);
			ViewHolder holder;
			if (convertView == null) {
				// Inflates a row only when none is recycled, and caches its views in a ViewHolder
				// kept in the tag.
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getName());
			holder.tv_age.setText(bean.getAge() + "岁");
			// Sex flag true gives 男 and false gives 女; the age is shown with 岁 appended.
			if (bean.isSex()) {
				holder.tv_sex.setText("男");
			} else {
				holder.tv_sex.setText("女");
			}
			return convertView;
		}

	}

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_sex;

		public ViewHolder(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.classmanager_item_iv_icon);
			tv_name = (TextView) view.findViewById(R.id.classmanager_item_tv_name);
			tv_age = (TextView) view.findViewById(R.id.classmanager_item_tv_age);
			tv_sex = (TextView) view.findViewById(R.id.classmanager_item_tv_sex);
		}
	}
}
