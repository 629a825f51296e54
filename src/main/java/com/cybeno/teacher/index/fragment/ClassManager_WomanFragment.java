/*
 * Shows children fetched page by page from the server in a pull-to-refresh list, and opens
 * ClassManager_ChildInfoActivity for a tapped row. Resuming or pulling down calls
 * getInfoList(true), which restarts at page 1 and replaces the rows. Pulling up advances page,
 * checks it against totalPages and calls getInfoList(false) to append. The response callback
 * parses the JSON, stores totalPages and edits datas, a list the adapter reads by reference, so
 * each change is followed by setList and a notify or a fresh setAdapter. Each path closes the
 * loading indicator, either directly or through handler.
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
import com.cybeno.teacher.index.ClassManager_ChildInfoActivity;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassManager_WomanFragment extends Fragment implements AdapterView.OnItemClickListener,
	PullToRefreshBase.OnRefreshListener2<ListView>{
	
	@ViewInject(R.id.listview) PullToRefreshListView listView;
	private ChildAdapter adapter;
	/**
	 * Page count from the latest parsed response; it stays 0 until one arrives, so an earlier
	 * pull-up goes straight to the no-more branch.
	 */
	private int totalPages;
	/**
	 * 1-based page to request next; raised on pull-up, set back to 1 on refresh, and lowered again
	 * when a load-more fails or runs past totalPages.
	 */
	private int page = 1;
	/**
	 * Rows shown by the adapter, which holds this same list; a refresh swaps in the parsed list,
	 * so setList must follow each reassignment.
	 */
	private List<Children> datas = new ArrayList<Children>();
	/**
	 * Any message ends the refresh indicator; being queued, the call runs after the pull-up
	 * callback has returned.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Reloads page 1 on every resume, including the return from the detail screen.
    	getInfoList(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.integral_getfragment, container, false);
    	// Injection has to come before initViews, which dereferences listView.
    	ViewUtils.inject(this, view);
    	initViews(view);
    	return view;
    }
    
    private void initViews(View view){
    	listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
    	listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
    	listView.setOnItemClickListener(this);
    	listView.setOnRefreshListener(this);
    	
    	initListView();
    	
    	// The adapter starts empty; onResume runs after onCreateView, so the adapter exists before
    	// any response callback uses it.
    	adapter = new ChildAdapter(getActivity());
    	adapter.setList(datas);
    	listView.setAdapter(adapter);
    }
    
    private void initListView(){
    	// BOTH enables the header pull (refresh) and the footer pull (load more); the first
    	// getLoadingLayoutProxy flag selects the header labels, the second the footer labels.
    	listView.setMode(PullToRefreshBase.Mode.BOTH);
    	listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
    }
    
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
    	// Example: with totalPages 3 and page 3, page becomes 4, exceeds 3, shows the toast and
    	// drops back to 3 without sending a request.
    	page ++;
    	if(page > totalPages){
    		ToastUtil.getInstance().show(this.getActivity(), "没有更多了！");
    		page--;
    		handler.sendEmptyMessage(0);
    	}else{
    		getInfoList(false);
    	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    	if(datas != null){
			Intent intent = new Intent();
			// The refreshable ListView counts its header as position 0, so tapped position 1 maps
			// to datas index 0.
			intent.putExtra("data", datas.get(position - 1));
			intent.setClass(getActivity(), ClassManager_ChildInfoActivity.class);
			startActivity(intent);
    	}
    }
    
    private void getInfoList(final boolean isRefresh){
    	// onResume reaches here without going through onPullDownToRefresh, so the reset is needed
    	// here as well.
    	if (isRefresh) page = 1;
    	IndexModel model = new IndexModel();
    	JsonResponseInter jri = new JsonResponseInter() {
    		@Override
    		public void onSuccess(int statusCode, String successJson) {
    			// Closing the indicator before parsing means it also stops when the body yields a
    			// null bean.
    			stopRefresh();
    			
    			Gson gson = new Gson();
    			ResponseBeanUtils<ChildrenBean> bean = gson.fromJson(successJson, 
    					new TypeToken<ResponseBeanUtils<ChildrenBean>>(){}.getType());
    			if(bean != null){
    				ChildrenBean news = bean.getData();
    				if(news != null){
    					// Refreshed on every parsed page; the next pull-up compares page against
    					// it.
    					totalPages = news.getTotalpage();
    					List<Children> infodata = news.getPre();
    					if(infodata != null && infodata.size() > 0){
        					// A refresh replaces the list and sets the adapter again, showing it
        					// from the top; a load-more appends to the current list and only
        					// notifies.
        					if(isRefresh){
        						datas = infodata;
        						adapter.setList(datas);
	    						listView.setAdapter(adapter);
        					}else{
	    						datas.addAll(infodata);
	    						adapter.setList(datas);
	    						adapter.notifyDataSetChanged();
	    					}
        				}else{
        					// An empty or missing page list clears all rows, for load-more calls
        					// as well as for refreshes.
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
    			// Undoes the pull-up increment so the next pull asks for the same page again; a
    			// refresh is already at 1.
    			if (!isRefresh) {
    				page--;
    			}
    		}
    	};
    	model.index_classManagerList("2", page, new GsonHttpResponseHandler(getActivity(), jri, true));
    }
    
	/**
	 * Reads whatever list setList last gave it, without copying, so the fragment's edits appear
	 * after notifyDataSetChanged.
	 */
	class ChildAdapter extends BaseAdapter{
		private List<Children> datas = new ArrayList<Children>();
		private Context conext;
		private LayoutInflater inflater = null;
		
		public void setList(List<Children> list){
			this.datas = list;
		}
		
		public ChildAdapter(Context conext){
			this.conext = conext;
			inflater = LayoutInflater.from(conext);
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
			ViewHolder holder = null;
			
			// A new row gets a ViewHolder stored as its tag; recycled rows reuse it and skip the
			// findViewById lookups.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.classmanager_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(), holder.iv_icon, ImageLoaderUtils.getInstance().initOptions());
			holder.tv_name.setText(bean.getName());
			holder.tv_age.setText(bean.getAge() + "岁");
			// isSex() true shows 男, false shows 女.
			if(bean.isSex()){
				holder.tv_sex.setText("男");
			}else{
				holder.tv_sex.setText("女");
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the four row views, looked up once per inflated row.
	 */
	class ViewHolder {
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
}
