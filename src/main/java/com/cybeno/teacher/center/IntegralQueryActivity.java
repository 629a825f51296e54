/*
 * Shows a points screen with three fragment tabs, switched by a radio group, above a text view
 * that holds the points total. onCreate sets the layout, stores the activity in the static field,
 * injects the annotated views, registers itself for the base title-bar callbacks and then builds
 * the tabs. The three fragments go into one list in a fixed order, and that list is handed to
 * MainFragmentTabAdapter together with the container id and the radio group. updateUI writes a
 * total into the header, so it needs the injection in onCreate to have run first.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseFragmentActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.center.fragment.Integral_AllFragment;
import com.cybeno.teacher.center.fragment.Integral_GetFragment;
import com.cybeno.teacher.center.fragment.Integral_PostFragment;
import com.cybeno.teacher.util.MainFragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分查询
 * 
 */
public class IntegralQueryActivity extends BaseFragmentActivity implements
		BaseFragmentActivity.BaseMenuInter {
	/**
	 * Assigned in onCreate and not reset anywhere in this class.
	 */
	public static IntegralQueryActivity instance = null;
	@ViewInject(R.id.rb_monday)
	RadioButton btn_myorder;
	@ViewInject(R.id.status_frame_continer)
	FrameLayout continer;
	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;

	// 布局
	@ViewInject(R.id.integralquery_tv_integraltotal)
	TextView tv_integralcount;

	private Integral_AllFragment integral_AllFragment;
	private Integral_GetFragment integral_GetFragment;
	private Integral_PostFragment integral_PostFragment;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentTabAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.integralquery_layout);
		instance = this;
		// Runs after setContentLayout so that the @ViewInject fields can find their views;
		// initViews uses those fields straight away.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
	}

	private void initViews() {
		getTv_title().setText("积分查询");

		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);

		// 初始化Fragment
		initFragment();
	}

	private void initFragment() {
		// Marks the default tab; the adapter below is also given 0 as its last argument.
		btn_myorder.setChecked(true);// 默认选中
		integral_AllFragment = new Integral_AllFragment();
		integral_GetFragment = new Integral_GetFragment();
		integral_PostFragment = new Integral_PostFragment();
		fragments.add(integral_AllFragment);
		fragments.add(integral_GetFragment);
		fragments.add(integral_PostFragment);
		// The fragments are passed in the order they were added, so any tab index the adapter
		// reports refers to that order (0 all, 1 get, 2 post).
		adapter = new MainFragmentTabAdapter(this, fragments,
				R.id.status_frame_continer, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
				// Only a default branch exists, so tab changes do nothing here beyond the super
				// call.
				switch (index) {
				default:
					break;
				}
			}
		});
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

	// 更新积分总数
	public void updateUI(int point) {
		// The int is converted to text first, because setText(int) would read it as a string
		// resource id.
		tv_integralcount.setText(String.valueOf(point));
	}
}
