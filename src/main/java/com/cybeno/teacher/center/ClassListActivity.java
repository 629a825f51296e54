/*
 * Shows a searchable, paged list of classes fetched from the server for the nurid the caller
 * passes in, and returns the tapped class to the caller as an activity result. Startup, pull-down
 * and the search tap all reset to page one and replace the list. Pull-up asks for the next page
 * and appends it. The activity's datas list is shared by reference with the inner adapter, so
 * every load either points both at a new list or changes the shared one and then notifies the
 * adapter.
 */
package com.cybeno.teacher.center;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Keys;
import com.cybeno.teacher.bean.KeysBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class ClassListActivity extends BaseActivity implements BaseActivity.BaseMenuInter , 
															   AdapterView.OnItemClickListener ,
															   PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	
	@ViewInject(R.id.listview)
	private PullToRefreshListView listView;//列表框
	@ViewInject(R.id.et_search)
	EditText et_search;
	@ViewInject(R.id.type_tv_search)
	TextView tv_search;
	/**
	 * One-based page number sent with each request. It moves up on pull-up and goes back to 1 on
	 * refresh or search.
	 */
	private int page = 1;
	/**
	 * The same list object the adapter reads. Replacing it here also needs adapter.setList, or the
	 * adapter keeps showing the old list.
	 */
	private List<Keys> datas = new ArrayList<Keys>();
	private ChildrenKnowledageListAdapter adapter = null;
	private int totalPages;//记录总页数
	/**
	 * Taken from the launching intent's "nurid" extra and sent unchanged with every list request.
	 * If the extra is absent it stays null.
	 */
	private String nurid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classinvitation_layout);
		// Read before the first getInfoList call, which needs it.
		nurid = getIntent().getStringExtra("nurid");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// true means the first page replaces whatever the list holds. Here the list starts empty.
		getInfoList(true);
	}

	private void initViews(){
		getTv_title().setText("班级");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		
		listView.getRefreshableView().setCacheColorHint(android.R.color.transparent);
		listView.getRefreshableView().setBackgroundResource(android.R.color.transparent);
		listView.setOnItemClickListener(this);					
		listView.setOnRefreshListener(this);					
		initListView();		
		// The adapter is handed the activity's datas object itself rather than a copy, which ties
		// the two together as described on the datas field.
		adapter = new ChildrenKnowledageListAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
		
		tv_search.setOnClickListener(this);
	}
	/**
	 * 初始化listview
	 */
	private void initListView(){				
		// BOTH turns on the top (pull-down) and bottom (pull-up) gestures, which reach the two
		// refresh callbacks below.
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
	 * Starts over from page 1 with isRefresh true, so the returned page replaces the list instead
	 * of adding to it.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is moved first and undone if it passes totalPages. With totalPages 3 and page
		// 3, it becomes 4, the toast shows, and it returns to 3. totalPages is 0 until the first
		// success, so a pull-up before then always reports no more.
		page++;
		if(page > totalPages){
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			// Stops the pull-up spinner through the handler, on a later pass of the main loop
			// rather than inside this refresh callback.
			handler.sendEmptyMessage(0);
		}else{
			getInfoList(false);
		}
	}
	
	private void stopRefresh(){
		listView.onRefreshComplete();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(datas != null){
			Intent intent = new Intent();
			// Subtracts one from the clicked position, so the row at position 1 reads datas index
			// 0.
			intent.putExtra("data", datas.get(position - 1));
            // Hands the chosen Keys back under the "data" extra with result code 2000, then
            // closes, so the caller gets it in its result callback.
            setResult(2000, intent);
            finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.type_tv_search:
			// A new search always starts from page 1. Every request reads the search box text at
			// send time, so later pages use whatever text is typed then.
			page = 1;
			getInfoList(true);
			break;
		}
	}
	
	/**
	 * 获取列表信息
	 */
	private void getInfoList(final boolean isRefresh){
		CenterModel model = new CenterModel();
		// Sends nurid, the current search text and the page number. The callbacks below run when
		// the request finishes; the trailing true is passed to the shared response handler.
		model.center_classList(nurid, et_search.getText().toString(), page, new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				stopRefresh();
				Gson gson = new Gson();
				// Parses the body into a response wrapper whose data holds the total page count
				// and the page rows. A null result changes nothing but the spinner.
				ResponseBeanUtils<KeysBean> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<KeysBean>>(){}.getType());
				if(bean != null){
					KeysBean news = bean.getData();
					if(news != null){
						// Saved on every successful reply so that onPullUpToRefresh can tell when
						// the last page has been reached.
						totalPages = news.getTotalpage();//获取总页数
						List<Keys> infodata = news.getPre();
						if(infodata != null && infodata.size() > 0){
							if(isRefresh){
								// On refresh the reply's list becomes datas itself. Calling
								// setAdapter again redraws the list from the new data.
								datas = infodata;
								adapter.setList(datas);
								listView.setAdapter(adapter);
							}else{
								// On load-more the new rows are added to the end of the shared
								// list and notifyDataSetChanged redraws it.
								datas.addAll(infodata);
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}else{
							// A page with no rows empties the list. Because the adapter shares
							// datas, clearing it and notifying shows an empty list.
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
				// Failure ends the spinner and the list keeps what it had; a failed load-more gives its page back.
				stopRefresh();
				if (!isRefresh) {
					page--;
				}
			}
		}, true));
	}
	
	/**
	 * Handles only the "no more pages" case from onPullUpToRefresh. Any message it gets just ends
	 * the refresh spinner.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		};
	};
	
	/**
	 * Caches the row's name view so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		public TextView tv_name;
		
		public ViewHolder(View view){
			tv_name = (TextView)view.findViewById(R.id.yc_item_tv_name);
		}
	}
	
	//--------------内部类：自定义适配器------------------
	class ChildrenKnowledageListAdapter extends BaseAdapter{
		/**
		 * Replaced by setList with the activity's list, so this initial empty list matters only
		 * before setList is called.
		 */
		private List<Keys> datas = new ArrayList<Keys>();
		private LayoutInflater inflater = null;
		private Context conext;
		
		public ChildrenKnowledageListAdapter(Context context){
			this.conext = context;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Stores the reference without copying it. Callers still have to call notifyDataSetChanged
		 * or setAdapter for the view to update.
		 */
		public void setList(List<Keys> datas){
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
			Keys bean = datas.get(position);
			ViewHolder holder = null;
			// A fresh row is inflated only when there is no view to recycle. A recycled row gets
			// its holder back from the tag set here.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.yc_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 
			holder.tv_name.setText(bean.getName());
			return convertView;
		}
	}
}
