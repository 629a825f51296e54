/*
 * Shows one points-goods item, fetched by the id passed in the starting Intent. onCreate reads the
 * "id" extra, injects the views, sets up the title bar and then calls getDetail. getDetail asks
 * CenterModel for that id and parses the reply into ResponseBeanUtils<IntegralShoppingMall>.
 * initData copies the name, points, description and image into the views, and a failed request
 * leaves them unchanged.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.IntegralShoppingMall;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;

/**
 * 说明："积分商品详情"
 */
public class IntegralShoppingMallDetailActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter {
	// 视图
	@ViewInject(R.id.integralshoppingmall_iv_img)
	ImageView iv_image;
	@ViewInject(R.id.detail_tv_goodsname)
	TextView tv_name;
	@ViewInject(R.id.detail_tv_integral)
	TextView tv_integral;
	@ViewInject(R.id.detail_tv_intr)
	TextView tv_intr;
	
	/**
	 * From the "id" extra set by the mall list, or null if the activity was started without that
	 * extra.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralshoppingmalldetail_layout);
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		// Called after injection, because the success callback writes into the injected views.
		getDetail();
	}

	private void initViews() {
		getTv_title().setText("商品详情");

		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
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
	
	private void getDetail() {
		CenterModel model = new CenterModel();
		model.center_IntegralGoodsDetail(id,
		new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				// The TypeToken subclass keeps the generic type at runtime, so Gson can build the
				// nested IntegralShoppingMall inside ResponseBeanUtils despite type erasure.
				ResponseBeanUtils<IntegralShoppingMall> bean = gson.fromJson(
						successJson,
						new TypeToken<ResponseBeanUtils<IntegralShoppingMall>>() {
						}.getType());
				if (bean != null && bean.getData() != null) {
					// Only a parsed response that holds the goods reaches initData.
					initData(bean.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}
	
	/**
	 * Expects a non-null bean, which the check in getDetail ensures.
	 */
	private void initData(IntegralShoppingMall bean) {
		tv_name.setText(bean.getCommodityName());
		tv_integral.setText(bean.getExchangeIntegral());
		tv_intr.setText(bean.getCommodityRemark());
		// Uses the same shared ImageLoaderUtils options as the grid cells in the mall list.
		ImageLoader.getInstance().displayImage(bean.getUrlstring(),
				iv_image, ImageLoaderUtils.getInstance().initOptions());
	}
}
