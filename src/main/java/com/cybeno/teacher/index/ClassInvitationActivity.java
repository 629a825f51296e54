/*
 * Lists children who can be invited into a class, in pages from the server, filtered by the search
 * text. onResume, the search button and pull-down all reload page 1; pull-up asks for the next
 * page unless the last reply said there are no more. getInfoList sends the request through
 * IndexModel and merges the reply into datas, which the inner adapter holds by reference. Tapping
 * a row opens ClassInvitation_ChildInfoActivity with that child as the "data" extra.
 */
package com.cybeno.teacher.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Children;
import com.cybeno.teacher.bean.ChildrenBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassInvitationActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;

	/**
	 * One-based page last requested; totalPages comes from the latest successful reply and is 0
	 * before one arrives, so an early pull-up asks for page 2, finds 2 > 0 and is refused.
	 */
	private int page = 1;
	private int totalPages;
	/**
	 * The adapter is given this same list object; after datas is reassigned, setList must be
	 * called again or the adapter keeps showing the old list.
	 */
	private List<Children> datas = new ArrayList<Children>();
	private ChildrenKnowledageListAdapter adapter = null;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classinvitation_layout);
		type = getIntent().getStringExtra("type");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("邀请入班");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();

		// The adapter starts on the empty list, and rows only appear once onResume's request
		// returns.
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		tv_search.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads from page 1 with the current search text every time the screen comes
		// back, including the first start.
		getInfoList(true);
	}

	private void initListView() {
		// BOTH enables pulling at the top and at the bottom; proxies built with (false, true)
		// label the bottom footer and those with (true, false) label the top header.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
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

	/**
	 * Any message ends the refresh animation; pull-up posts one instead of calling stopRefresh
	 * directly, so the end runs after the pull callback has returned.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};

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
		// For example, with totalPages 3 and page 3, page becomes 4, 4 > 3 gives the toast, and
		// page goes back to 3.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(ClassInvitationActivity.this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// The pull-to-refresh header takes position 0 in the inner list, so row n of datas
			// sits at position n + 1.
			intent.putExtra("data", datas.get(position - 1));
			intent.setClass(ClassInvitationActivity.this,
					ClassInvitation_ChildInfoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * When isRefresh is true, page 1 replaces the list and the adapter is reattached, which scrolls
	 * back to the top. When it is false, the page is appended. An empty page or missing data
	 * clears the list.
	 */
	private void getInfoList(final boolean isRefresh) {
		// Forcing page 1 lets onResume and search start over from the first page whatever page was
		// last loaded.
		if (isRefresh) page = 1;
		IndexModel model = new IndexModel();
		// The search text is read when the request is sent, so it must be typed in before the
		// request starts.
		model.index_inviteStuInfoList(page, et_search.getText().toString(),
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Both callbacks end the refresh animation, so the list never stays stuck
						// in its loading state.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<ChildrenBean> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
										}.getType());
						// A reply that parses to null leaves the list and the page count
						// unchanged.
						if (bean != null) {
							ChildrenBean news = bean.getData();
							if (news != null) {
								// Updated on every reply, so the next pull-up checks against the
								// newest page count.
								totalPages = news.getTotalpage();
								List<Children> infodata = news.getPre();
								if (infodata != null && infodata.size() > 0) {
									if (isRefresh) {
										// On refresh the reply's own list becomes datas, and later
										// appends go into that list.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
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
						// A failed pull-up undoes the increment so the same page is asked for next
						// time; a failed refresh keeps page 1 and the rows already shown.
						if (!isRefresh) {
							page--;
						}
					}
				}, true));
	}

	class ChildrenKnowledageListAdapter extends BaseAdapter {

		/**
		 * Replaced through setList; the adapter reads whatever list it was last given and never
		 * copies it.
		 */
		private List<Children> datas = new ArrayList<Children>();
		private LayoutInflater inflater = null;
		@SuppressWarnings("unused")
		private Context conext;

		public ChildrenKnowledageListAdapter(Context context) {
			conext = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Children> datas) {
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Children bean = datas.get(position);
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image, text and sex are set on every call, because a recycled row still shows
			// the previous child's data.
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(),
					holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getName());
			// The age is shown with 岁 appended.
			holder.tv_age.setText(bean.getAge() + "岁");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Searching reloads from page 1 with the current text in the search box.
		case R.id.type_tv_search:// 搜索
			getInfoList(true);
			break;

		default:
			break;
		}
	}
}
