/*
 * Shows a paged, pull-to-refresh grid of points-mall goods matching search filters passed in the
 * launching Intent, and opens a detail screen for a tapped item. onCreate reads the filters once,
 * and getInfoList then sends them with the current page to CenterModel. Its callback parses the
 * JSON into IntegralShoppingMallBean, records the total page count, and either replaces or appends
 * to datas. Pull-down resets page to 1; pull-up advances page and fetches only while it stays
 * within totalPages, and a failed pull-up rolls page back. Every branch that changes datas hands
 * it to the adapter again, so the grid and the activity read the same list.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.IntegralShoppingMall;
import com.cybeno.teacher.bean.IntegralShoppingMallBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 搜索商品结果列表
 * 
 *
 */
public class SearchGoodsResultActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	@ViewInject(R.id.listview)
	private PullToRefreshGridView listView;
	/**
	 * Page count from the last successful response. It stays 0 until one arrives, so a pull-up
	 * before then finds page 2 greater than 0 and shows the no-more toast.
	 */
	private int totalPages;
	/**
	 * 1-based page to request next. It is kept equal to the last page loaded so that a rejected or
	 * failed pull-up can step it back.
	 */
	private int page = 1;
	private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
	private ShoppingMallAdapter adapter = null;

	/**
	 * Search filters copied from Intent extras in onCreate. A missing int extra gives 0 and a
	 * missing goodsName gives null, and all five are sent unchanged with every request.
	 */
	private int bigType = 0;
	private int littleType = 0;
	private String goodsname = null;
	private int start;
	private int end;

	/**
	 * Posting a message to this handler defers onRefreshComplete until after the pull-up callback
	 * has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralshoppingmall_layout);
		bigType = getIntent().getIntExtra("bigType", 0);
		littleType = getIntent().getIntExtra("littleType", 0);
		goodsname = getIntent().getStringExtra("goodsName");
		start = getIntent().getIntExtra("start", 0);
		end = getIntent().getIntExtra("end", 0);
		// Must run before initViews, because listView is null until injection fills it.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// The initial load requests page 1, the starting value of page, and replaces the list.
		getInfoList(true);
	}

	private void initViews() {
		getTv_title().setText("积分商城");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		initListView();
		adapter = new ShoppingMallAdapter(this);
		adapter.setList(datas);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh. Proxy (false, true) sets the footer labels and (true, false) sets the
		// header labels.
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

	// refresh event
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 1;
		getInfoList(true);
	}

	// refresh event
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Example: with totalPages 3 and page 3, page becomes 4, which exceeds 3. The toast shows,
		// page returns to 3 and the indicator stops without a request.
		page++;
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			// Appends the next page. If the request fails, onFailure decrements page again.
			getInfoList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// position is used as a direct index into datas, which is the same list the adapter
			// draws from.
			intent.putExtra("id", datas.get(position).getId());
			intent.setClass(this, IntegralShoppingMallDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * isRefresh true replaces the grid with the response page and false appends it. Page is not
	 * reset here, so callers set page before calling.
	 */
	private void getInfoList(final boolean isRefresh) {
		CenterModel model = new CenterModel();
		model.center_IntegralSearch(bigType, littleType, goodsname, start, end,
				page,
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Stopping the indicator first ensures it ends even when the response
						// carries no data.
						stopRefresh();
						Gson gson = new Gson();
						ResponseBeanUtils<IntegralShoppingMallBean> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<IntegralShoppingMallBean>>() {
										}.getType());
						if (null != bean) {
							IntegralShoppingMallBean news = bean.getData();
							if (news != null) {
								totalPages = news.getTotalpage();
								List<IntegralShoppingMall> infodata = news
										.getPointList();
								// A null or empty point list, like a null data object, clears the
								// grid rather than keeping earlier items, even on a pull-up.
								if (infodata != null && infodata.size() > 0) {
									if (isRefresh) {
										// On refresh, datas becomes the response's own list object
										// and the adapter is set on the view again.
										datas = infodata;
										adapter.setList(datas);
										listView.setAdapter(adapter);
									} else {
										// Appends in place; the adapter holds this same list, so
										// notifyDataSetChanged draws the new items.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
									// 数据为空
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							} else {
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
						// Only pull-ups roll page back; a refresh leaves page at 1.
						if (!isRefresh) {
							page--;
						}
					}
				}, true));
	}

	/**
	 * Draws each item's name and points into a recycled item view, reading whichever list setList
	 * last supplied.
	 */
	class ShoppingMallAdapter extends BaseAdapter {

		private Context conext;
		/**
		 * Starts empty so that getCount returns 0 before setList is called.
		 */
		private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
		private LayoutInflater inflater = null;

		public ShoppingMallAdapter(Context context) {
			this.conext = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<IntegralShoppingMall> datas) {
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
			final IntegralShoppingMall bean = datas.get(position);
			ViewHolder holder;
			// Inflates only when no recycled view is supplied, and caches the child lookups in a
			// ViewHolder stored as the view's tag for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.integralshoppingmall_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(bean.getCommodityName());
			holder.tv_integral.setText(bean.getIntegralPoint());

			return convertView;
		}
	}

	/**
	 * Holds the child views found once per inflated item view.
	 */
	class ViewHolder {
		public ImageView iv_img;
		public TextView tv_name;
		public TextView tv_integral;
		public TextView tv_submit;

		public ViewHolder(View view) {
			iv_img = (ImageView) view.findViewById(R.id.item_iv_img);
			tv_name = (TextView) view.findViewById(R.id.item_tv_goodsname);
			tv_integral = (TextView) view.findViewById(R.id.item_tv_integral);
			tv_submit = (TextView) view.findViewById(R.id.item_tv_submit);
		}
	}

}
