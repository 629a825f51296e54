/*
 * Menu screen for points exchange with two entries. One opens the points query screen and the
 * other opens the points shopping screen. Both start the screen through ActivityUtil's
 * leftToRightActivity, and this screen stays open underneath.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.ActivityUtil;

/**
 * 积分兑换
 */
public class IntegralActivity extends BaseActivity implements BaseActivity.BaseMenuInter 
															  ,View.OnClickListener {
	
	@ViewInject(R.id.integral_tv_query)
	TextView tv_query;
	@ViewInject(R.id.integral_tv_shoppingmall)
	TextView tv_shoppingmall;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integral_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews(){
		getTv_title().setText("积分兑换");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		
		tv_query.setOnClickListener(this);
		tv_shoppingmall.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.integral_tv_query:
			// Only the view's id picks the target. The two text views set up in initViews are the
			// only views given this listener.
			ActivityUtil.getInstance().leftToRightActivity(this, IntegralQueryActivity.class);
			break;
		case R.id.integral_tv_shoppingmall:
			ActivityUtil.getInstance().leftToRightActivity(this, IntegralShoppingMallActivity.class);
			break;
		}
	}
}
