/*
 * Shows a paged grid of goods that can be exchanged for points, sorted by one of three header
 * toggles and filtered through a separate screen. Every load goes through getInfoList, which sends
 * the sort type, page, filter fields and range to CenterModel. The JSON reply is parsed into
 * totalPages, the available-points label and the shared datas list that the inner adapter renders.
 * Pull-down reloads page 1 and replaces the list; pull-up advances page and appends, and the
 * increment is undone when it passes totalPages or the request fails. Tapping a cell opens the
 * detail screen with the goods id, and a result from the filter screen sets the filter fields and
 * reloads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.IntegralShoppingMall;
import com.cybeno.teacher.bean.IntegralShoppingMallBean;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：积分商城
 */
public class IntegralShoppingMallActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener {
	/**
	 * Page number, starting at 1. Pull-up advances it, and a refused or failed load-more moves it
	 * back.
	 */
	private int page = 1;
	@ViewInject(R.id.listview)
	private PullToRefreshGridView gridView;
	@ViewInject(R.id.tv_totalpoint)
	TextView tv_point;
	/**
	 * Taken from the last successful reply and 0 until one arrives; a pull-up before then gives 2
	 * > 0, so it is refused.
	 */
	private int totalPages;
	/**
	 * The same list object the adapter reads. A refresh replaces it with the reply's list, so
	 * later appends and clears act on that list.
	 */
	private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
	private ShoppingMallAdapter adapter = null;
	@ViewInject(R.id.rb_monday)
	TextView rb_count;
	@ViewInject(R.id.rb_wednesday)
	TextView rb_date;
	@ViewInject(R.id.rb_tuesday)
	TextView rb_integral;
	@ViewInject(R.id.exprience_menu_group)
	LinearLayout rg;
	@ViewInject(R.id.iv_one)
	ImageView iv_one;
	@ViewInject(R.id.iv_two)
	ImageView iv_two;
	@ViewInject(R.id.iv_three)
	ImageView iv_three;
	@ViewInject(R.id.linear_one)
	LinearLayout linear_one;
	@ViewInject(R.id.linear_two)
	LinearLayout linear_two;
	@ViewInject(R.id.linear_three)
	LinearLayout linear_three;
	/**
	 * One flag per sort header. Each click on a header flips only its own flag, which picks
	 * between its two type codes.
	 */
	private boolean isOne;
	private boolean isTwo;
	private boolean isThree;
	/**
	 * Sort code sent with each request: 0, 1 or 2 when the label shows ↑, and 10, 11 or 12 when it
	 * shows ↓. It starts at 0.
	 */
	private int type;
	/**
	 * Filter values stay at 0 and empty until ScreenGoodsActivity returns a result.
	 */
	private int bigType = 0;
	private int littleType = 0;
	private String goodsname = "";
	private int start;
	private int end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralshoppingmall_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		// initViews creates the adapter before the first request, because the reply callback calls
		// adapter.setList.
		initViews();
		setLoadVisible(1);
		getInfoList(true);
	}

	private void initData() {
		for (int i = 0; i < 10; i++) {
			datas.add(new IntegralShoppingMall());
		}
	}

	private void initViews() {
		getTv_title().setText("积分商城");

		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("筛选");

		linear_one.setOnClickListener(this);
		linear_two.setOnClickListener(this);
		linear_three.setOnClickListener(this);

		gridView.getRefreshableView().setCacheColorHint(
				android.R.color.transparent);
		gridView.getRefreshableView().setBackgroundResource(
				android.R.color.transparent);
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(this);

		// 初始化ListView
		initListView();
		// The adapter starts on the still-empty datas list until the first reply arrives.
		adapter = new ShoppingMallAdapter(this);
		adapter.setList(datas);
		gridView.setAdapter(adapter);
	}

	private void initListView() {
		// BOTH enables both pull-down and pull-up. Proxy (false, true) sets the footer labels for
		// pull-up, and (true, false) sets the header labels for pull-down.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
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
		Intent intent = new Intent();
		intent.setClass(this, ScreenGoodsActivity.class);
		// Request code 20 is the one onActivityResult checks before reading the filter extras.
		startActivityForResult(intent, 20);
	}

	/**
	 * Posting a message defers onRefreshComplete until after the pull-up callback has returned,
	 * instead of calling it from inside that callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopRefresh();
		}
	};

	// 停止刷新
	private void stopRefresh() {
		gridView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page = 1;
		getInfoList(true);// 刷新
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		page++;
		// Example: with totalPages 3 and page 3, page becomes 4 > 3, so the toast shows and page
		// goes back to 3.
		if (page > totalPages) {
			ToastUtil.getInstance().show(this, "没有更多了！");
			page--;
			handler.sendEmptyMessage(0);
		} else {
			getInfoList(false);// 加载更多
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Intent intent = new Intent();
			// Sent under "id", the key the detail activity reads.
			intent.putExtra("id", datas.get(position).getId());
			intent.setClass(this, IntegralShoppingMallDetailActivity.class);
			startActivity(intent);
		}
	}

	/********************************************************************** 网络请求 ******************************************************************************************/
	private void getInfoList(final boolean isRefresh) {
		// Forcing page 1 here means onClick and onActivityResult need not reset page themselves.
		if (isRefresh) page = 1;
		// 通过网络获取数据
		CenterModel model = new CenterModel();
		model.center_IntegralShoppingMall(type, page, bigType, littleType,
				goodsname, start, end,
				new GsonHttpResponseHandler(this, new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						// Ends the pull indicator whatever the reply contains.
						stopRefresh();
						// 服务通讯正常
						Gson gson = new Gson();
						ResponseBeanUtils<IntegralShoppingMallBean> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<IntegralShoppingMallBean>>() {
										}.getType());
						// An unparseable or empty reply leaves datas and the grid as they were.
						if (bean != null) {
							IntegralShoppingMallBean news = bean.getData();
							if (news != null) {
								totalPages = news.getTotalpage();
								// The points label is refreshed on every successful reply,
								// including load-more.
								tv_point.setText("可用积分："+news.getMyPoint());
								List<IntegralShoppingMall> infodata = news
										.getPointList();
								if (infodata != null && infodata.size() > 0) {
									// Re-setting the adapter on refresh rebuilds the grid from the
									// top.
									if (isRefresh) {
										datas = infodata;// 刷新
										adapter.setList(datas);
										gridView.setAdapter(adapter);
									} else {
										// Load-more appends to the current list in place and only
										// notifies the adapter.
										datas.addAll(infodata);
										adapter.setList(datas);
										adapter.notifyDataSetChanged();
									}
								} else {
									// An empty or missing page list, on refresh or on load-more
									// alike, leaves the grid with no items.
									datas.clear();
									adapter.setList(datas);
									adapter.notifyDataSetChanged();
								}
							}else {
								datas.clear();
								adapter.setList(datas);
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
						stopRefresh();
						// A refresh already requested page 1, so only load-more rolls page back.
						// Example: page 2 fails, so page returns to 1 and the next pull-up asks
						// for 2 again.
						if (!isRefresh) {
							page--;
						}
					}
				}, true));
	}

	/**
	 * Renders whatever list setList gave it. It keeps a reference rather than a copy, so changes
	 * to that list show after notifyDataSetChanged.
	 */
	class ShoppingMallAdapter extends BaseAdapter {
		private List<IntegralShoppingMall> datas = new ArrayList<IntegralShoppingMall>();
		private LayoutInflater inflater = null;
		private Context conext;

		public ShoppingMallAdapter(Context context) {
			conext = context;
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
			IntegralShoppingMall bean = datas.get(position);
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused and its views are rebound.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.integralshoppingmall_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the image from the item's URL with the shared loader options.
			ImageLoader.getInstance().displayImage(bean.getUrlstring(),
					holder.iv_img, ImageLoaderUtils.getInstance().initOptions());

			holder.tv_name.setText(bean.getCommodityName());
			holder.tv_integral.setText(bean.getExchangeIntegral());
			return convertView;
		}
	}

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

	/** 点击区分 */
	@Override
	public void onClick(View v) {
		// Example: the first click on linear_one flips isOne to true, sends type 10 and shows ↓;
		// the second click sends type 0 and shows ↑. The clicked header gets the green bottom
		// background, the other two go white, and page 1 is reloaded.
		switch (v.getId()) {
		case R.id.linear_one:
			if (isOne) {
				isOne = false;
				type = 0;
				rb_count.setText("兑换量 ↑");
			} else {
				isOne = true;
				type = 10;
				rb_count.setText("兑换量 ↓");
			}
			linear_one.setBackgroundResource(R.drawable.bg_bottom_green);
			linear_two.setBackgroundResource(R.drawable.bg_withe);
			linear_three.setBackgroundResource(R.drawable.bg_withe);
			getInfoList(true);
			break;
		case R.id.linear_two:
			if (isTwo) {
				isTwo = false;
				type = 1;
				rb_integral.setText("积分值 ↑");
			} else {
				isTwo = true;
				type = 11;
				rb_integral.setText("积分值 ↓");
			}
			linear_one.setBackgroundResource(R.drawable.bg_withe);
			linear_two.setBackgroundResource(R.drawable.bg_bottom_green);
			linear_three.setBackgroundResource(R.drawable.bg_withe);
			getInfoList(true);
			break;
		case R.id.linear_three:
			if (isThree) {
				isThree = false;
				type = 2;
				rb_date.setText("上架时间 ↑");
			} else {
				isThree = true;
				type = 12;
				rb_date.setText("上架时间 ↓");
			}
			linear_one.setBackgroundResource(R.drawable.bg_withe);
			linear_two.setBackgroundResource(R.drawable.bg_withe);
			linear_three.setBackgroundResource(R.drawable.bg_bottom_green);
			getInfoList(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent keeps the current filters. If the "goodsName" extra is absent,
		// getStringExtra gives null for goodsname.
		if (requestCode == 20 && data != null) {
			bigType = data.getIntExtra("bigType", 0);
			littleType = data.getIntExtra("littleType", 0);
			goodsname = data.getStringExtra("goodsName");
			start = data.getIntExtra("start", 0);
			end = data.getIntExtra("end", 0);
			getInfoList(true);
		}
	}
}
