/*
 * Shows a paged list of children matching the "query" extra, loaded through
 * IndexModel.index_inviteStuInfoList, in a pull-to-refresh list. Pulling down reloads page 1 and
 * replaces the rows; pulling up asks for the next page and appends it. Both paths share page,
 * totalPages, datas and adapter and end in getInfoList, whose callbacks stop the refresh
 * indicator. Tapping a row opens ClassInvitation_ChildInfoActivity with that row's Children. The
 * search button starts another instance of this activity with the typed text as its query.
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

public class ClassInvitationSearchActivity extends BaseActivity implements BaseActivity.BaseMenuInter,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener{
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;
	@ViewInject(R.id.et_search)
	EditText et_search;
	/**
	 * One-based page last requested. onPullUpToRefresh raises it before a load, and it is put back
	 * when there is no next page or the load fails.
	 */
	private int page = 1;
	/**
	 * Set from each successful response and 0 until then, so a pull-up before the first reply
	 * finds page 2 > 0 and shows the no-more toast.
	 */
	private int totalPages;
	/**
	 * The adapter holds this same list. A refresh replaces the reference, so adapter.setList must
	 * follow every reassignment.
	 */
	private List<Children> datas = new ArrayList<Children>();
	private ChildrenKnowledageListAdapter adapter = null;
	private String query = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classinvitation_layout);
		// Null when the activity is started without the extra; it is passed to the request
		// unchanged.
		query = getIntent().getStringExtra("query");
		// Fills the @ViewInject fields. It must run before initViews, which dereferences listView
		// and tv_search.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getInfoList(true);
	}
	
	private void initViews(){
		getTv_title().setText("搜索");

		getBtn_toright().setVisibility(View.GONE);
		
		getBtn_right().setVisibility(View.GONE);
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);	
		initListView();
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		tv_search.setOnClickListener(this);
	}
	
	private void initListView(){
		// BOTH enables pull-down and pull-up. Below, the proxy for (false, true) labels the bottom
		// (load-more) indicator and the proxy for (true, false) labels the top (refresh) one.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示

		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");// 下拉达到一定距离时，显示的提示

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
	
	private void stopRefresh() {
		listView.onRefreshComplete();
	}

	/** Ends the refresh animation when a message arrives. */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}

	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page 3 and totalPages 3, page becomes 4 > 3, the toast shows, page returns
		// to 3 and no request is sent.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);

		} else {
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(datas != null){
			Intent intent = new Intent();
			// The pull-to-refresh list adds a header row to its inner ListView, so list positions
			// are one ahead of indexes into datas.
			intent.putExtra("data", datas.get(position - 1));
			intent.setClass(this, ClassInvitation_ChildInfoActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * isRefresh true replaces the rows with the response and false appends it; the caller must set
	 * page first.
	 */
	private void getInfoList(final boolean isRefresh){
		IndexModel model = new IndexModel();
		model.index_inviteStuInfoList(page,query, new GsonHttpResponseHandler(this, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				// Called before parsing, so the indicator stops whatever the response holds.
				stopRefresh();
				Gson gson = new Gson();
				ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(successJson,
						new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
						}.getType());
				if (bean != null) {
					ChildrenBean news = bean.getData();
					if(news != null){
					    totalPages = news.getTotalpage();
					    List<Children> infodata = news.getPre();
					    if(infodata != null && infodata.size() > 0){
						    if(isRefresh){
						    	// Later appends go into this response list. Calling setAdapter
						    	// again redraws the list from its first row.
						    	datas = infodata;
						    	adapter.setList(datas);
						    	listView.setAdapter(adapter);
						    }else{
						    	datas.addAll(infodata);
						    	adapter.setList(datas);
						    	adapter.notifyDataSetChanged();
						    }
					    }else{
					    	// An empty or missing result leaves no rows, for a refresh and a
					    	// load-more alike.
					    	datas.clear();
					    	adapter.setList(datas);
					    	adapter.notifyDataSetChanged();
					    }
					}else{
						datas.clear();
						adapter.setList(datas);
						adapter.notifyDataSetChanged();
					}
				}
			}

			// The animation is stopped and the list stays as it was; a failed load-more gives its page
			// back.
			@Override
			public void onFailure(int statusCode, String errJson) {
				stopRefresh();
				if (!isRefresh) {
					page--;
				}
			}	
		}, true));
	}
	/**
	 * Keeps a reference to the list passed to setList, not a copy, so the activity must call
	 * notifyDataSetChanged or setAdapter after changing it.
	 */
	class ChildrenKnowledageListAdapter extends BaseAdapter{
		private List<Children> datas = new ArrayList<Children>();
		private LayoutInflater inflater = null;
		private Context conext;
		public ChildrenKnowledageListAdapter(Context context){
			conext = context;
			inflater = LayoutInflater.from(context);
		}
		public void setList(List<Children> datas){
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
			// The row position doubles as the id; no stable ids are used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Children bean = datas.get(position);
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs once
			// per inflated row.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(),
					holder.iv_icon,
					ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getName());
			holder.tv_age.setText(bean.getAge()+"岁");
			
			// isSex true shows 男 and false shows 女.
			if(bean.isSex()){
				holder.tv_sex.setText("男");
			}else{
				holder.tv_sex.setText("女");
			}
			return convertView;
		}
		
	}

	/**
	 * Caches a row's four child views so rebinding needs no lookups.
	 */
	class ViewHolder{
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_sex;
		public ViewHolder(View view){
			iv_icon = (ImageView) view.findViewById(R.id.classmanager_item_iv_icon);
			tv_name = (TextView) view.findViewById(R.id.classmanager_item_tv_name);
			tv_age = (TextView) view.findViewById(R.id.classmanager_item_tv_age);
			tv_sex = (TextView) view.findViewById(R.id.classmanager_item_tv_sex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_tv_search:
			Intent intent = new Intent();
			// Each search stacks a new screen on the current one; an empty field sends an empty
			// string as the query.
			intent.putExtra("query", et_search.getText().toString());
			intent.setClass(ClassInvitationSearchActivity.this, ClassInvitationSearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
