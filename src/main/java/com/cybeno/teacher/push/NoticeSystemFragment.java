/*
 * Shows NoticeSystem entries in a pull-to-refresh list, with a top-left button that finishes the
 * host activity. onCreateView inflates the layout and injects the views. initViews then wires the
 * list listeners, loading labels, adapter and button. The adapter reads datas by reference, and
 * for each entry it inflates or recycles a noticesystem_item row. No request is made: both pull
 * gestures only adjust page and send a message to handler, which ends the loading indicator.
 */
package com.cybeno.teacher.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.NoticeSystem;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeSystemFragment extends Fragment implements AdapterView.OnItemClickListener,
	PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
	
	/**
	 * Set by ViewUtils.inject in onCreateView; null before that call.
	 */
	@ViewInject(R.id.listview) PullToRefreshListView listView;
	/**
	 * Top-left button; clicking it finishes the host activity.
	 */
	@ViewInject(R.id.topmenu_btn_left) TextView tv_left;
	private ChildAdapter adapter;
	/**
	 * Nothing in this class assigns it, so it stays 0 and every pull-up takes the no-more branch.
	 */
	private int totalPages;
	private int page = 1;
	/**
	 * Shared with the adapter through setList; its size is the row count.
	 */
	private List<NoticeSystem> datas = new ArrayList<NoticeSystem>();
	/**
	 * Any message closes the loading indicator once the gesture callback has returned.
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
    
    private void initData() {
    	//模拟数据
    	datas.add(new NoticeSystem());
    	datas.add(new NoticeSystem());
    	datas.add(new NoticeSystem());
    	datas.add(new NoticeSystem());
    	datas.add(new NoticeSystem());
    	datas.add(new NoticeSystem());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.noticesystem_layout, container, false);
    	// Must run before initViews, which uses the injected listView and tv_left.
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
    	
    	adapter = new ChildAdapter(getActivity());
    	adapter.setList(datas);
    	listView.setAdapter(adapter);
    	
    	tv_left.setOnClickListener(this);
    }
    
    private void initListView(){
    	// BOTH allows pulling both the header and the footer; the first proxy flag picks the
    	// header labels, the second the footer labels.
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
    	// nothing is loaded here, so end the refresh indicator
    	handler.sendEmptyMessage(0);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	page ++;
    	// Example: with totalPages 0, page goes from 1 to 2, exceeds it, shows the toast and
    	// returns to 1.
    	if(page > totalPages){
    		ToastUtil.getInstance().show(this.getActivity(), "没有更多了！");
    		page--;
    		handler.sendEmptyMessage(0);
    	}
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    }
    
    @Override
    public void onClick(View v) {
    	// Only the top-left button id is handled; any other id does nothing.
    	switch (v.getId()) {
		case R.id.topmenu_btn_left:
			getActivity().finish();
			break;
		}
    }
	
	/**
	 * getCount follows the list given to setList, and each row's position doubles as its id.
	 */
	class ChildAdapter extends BaseAdapter{
		private List<NoticeSystem> datas = new ArrayList<NoticeSystem>();
		private Context conext;
		private LayoutInflater inflater = null;
		
		public void setList(List<NoticeSystem> list){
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
			ViewHolder holder = null;
			
			// The first time a row is inflated, its holder is cached in the view tag; recycled
			// rows reuse that holder.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.noticesystem_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}
	
	/**
	 * Holds the date and content TextViews, found once per inflated row.
	 */
	class ViewHolder {
		public TextView tv_date;
		public TextView tv_content;
		
		public ViewHolder(View view){
			tv_content = (TextView) view.findViewById(R.id.item_tv_content);
			tv_date = (TextView) view.findViewById(R.id.item_tv_date);
		}
	}
}
