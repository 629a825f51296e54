/*
 * Lists pending class applications as a pull-to-refresh list of children with photo, name, age and
 * sex. getInfoList fetches one page for status "0", sets totalPages, and either replaces the list
 * on refresh or appends on load-more. page tracks the last page loaded: pulling down resets it to
 * 1, pulling up increments it and rolls it back if there are no more pages or the request fails.
 * Tapping a row opens the child's detail screen with that Children object. The list reloads from
 * page 1 on every onResume.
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

public class ApplyClass_AllFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	@ViewInject(R.id.listview)
	PullToRefreshListView listView;
	
	private ChildAdapter adapter;
	private int page = 1;
	private int totalPages;
	
	private List<Children> datas = new ArrayList<Children>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, so the list starts again from page 1 after leaving
		// the detail screen.
		getInfoList(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.integral_getfragment, container, false);
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		listView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ChildAdapter(getActivity());
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}
	
	private void initListView(){
		// BOTH enables pull-down for refresh and pull-up for loading the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy targets the bottom loading footer, while (true, false) below
		// targets the top header.
		listView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		listView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开加载更多...");
	}
	
	
	
	
	/**
	 * Refresh completion is sent through a message so onRefreshComplete runs after the pull
	 * callback returns, not inside it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};
	
	
	private void stopRefresh(){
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
		// With totalPages 3 and page 3, the increment gives 4, which exceeds 3, so the toast is
		// shown, page goes back to 3 and only the spinner is stopped.
		if (page > totalPages) {
			ToastUtil.getInstance().show(getActivity(), "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);
		}
	}
	/**
	 * 列表监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			if(datas!=null){
				Intent intent=new Intent();
				// The pull-to-refresh list counts its header row in position, so the first child
				// arrives as position 1 and maps to index 0.
				intent.putExtra("data", datas.get(position-1));
				intent.setClass(getActivity(), ClassApply_ChildInfoActivity.class);
				startActivity(intent);
			}
	}
	
	class ChildAdapter extends BaseAdapter {
		/**
		 * setList replaces this list with the fragment's own, so both refer to the same object and
		 * changes to it appear after notifyDataSetChanged.
		 */
		private List<Children> datas = new ArrayList<Children>();
		private Context conext;
		private LayoutInflater inflater = null;

		public ChildAdapter(Context context) {
			this.conext = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Children> datas) {
			this.datas = datas;
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Children bean = datas.get(position);
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, avoiding repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getName());
			holder.tv_age.setText(bean.getAge()+"岁");
			// isSex true is shown as male and false as female.
			if(bean.isSex()){
				holder.tv_sex.setText("男");
			}else{
				holder.tv_sex.setText("女");
			}
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView iv_icon;
		public TextView tv_age;
		public TextView tv_sex;
		
		public ViewHolder(View view) {
			iv_icon=(ImageView) view.findViewById(R.id.classmanager_item_iv_icon);
			tv_name=(TextView) view.findViewById(R.id.classmanager_item_tv_name);
			tv_age=(TextView) view.findViewById(R.id.classmanager_item_tv_age);
			tv_sex=(TextView) view.findViewById(R.id.classmanager_item_tv_sex);
		}
	}
	private void getInfoList(final boolean isRefresh){
		// A refresh always requests page 1, whatever page held before.
		if (isRefresh) page = 1;
		IndexModel model=new IndexModel();
		model.index_applyStudentInfoList("0",page,new GsonHttpResponseHandler(getActivity(),
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Stopping the spinner first ensures it ends even when the body is null or
						// empty.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<ChildrenBean> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<ChildrenBean>>() {
										}.getType());
						if (bean != null){
							ChildrenBean news=bean.getData();
							if(news!=null){
								totalPages=news.getTotalpage();
								List<Children> infodata=news.getPre();
								if (infodata != null && infodata.size() > 0) {
									if(isRefresh){
										// A refresh swaps in the new page's list and reattaches
										// the adapter, which also returns the view to the top.
										datas=infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									}else{
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								}else{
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
					@Override
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						if (!isRefresh) {
							// Undoes the increment made in onPullUpToRefresh: a failed request for
							// page 3 leaves page at 2, so the next pull retries page 3.
							page--;
						}
					}

				}, true));
	}
}
