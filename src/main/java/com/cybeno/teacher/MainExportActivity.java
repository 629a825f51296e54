/*
 * Hosts a two-tab main screen: onCreate loads the layout, binds the radio buttons through
 * ViewUtils, then builds the tab fragments and checks login. MainFragmentTabAdapter ties the
 * RadioGroup to the fragment list shown in the container, and every tab change runs the login
 * check again, which opens LoginActivity whenever IsloginUtil reports no login.
 */
package com.cybeno.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.center.CenterFragment;
import com.cybeno.teacher.center.LoginActivity;
import com.cybeno.teacher.expert.ExpertFragment;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.util.MainFragmentTabAdapter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainExportActivity extends BaseFragmentActivity {
	@ViewInject(R.id.main_btn_guid) RadioButton rb;
	@ViewInject(R.id.main_tabs_container) RadioGroup rg;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	MainFragmentTabAdapter adapter = null;
	private ExpertFragment expertFragment;
	private CenterFragment centerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainexport);
		// Must run before initFragment, because that method reads rb and rg, which stay null until
		// injection fills them.
		ViewUtils.inject(this);
		initFragment();

		checkLogin();
	}

	/**
	 * Does not block or finish this screen; it only starts LoginActivity on top when not logged
	 * in.
	 */
	private void checkLogin() {
		if(!IsloginUtil.getInstance().isLogin()) {
			ActivityUtil.getInstance().leftToRightActivity(MainExportActivity.this, LoginActivity.class);
		}
	}
	private void initFragment() {
		rb.setChecked(true);
		expertFragment=new ExpertFragment();
		centerFragment=new CenterFragment();
		// Positions 0 and 1 fix the order the adapter receives: ExpertFragment first,
		// CenterFragment second.
		fragments.add(0, expertFragment);
		fragments.add(1, centerFragment);
		adapter = new MainFragmentTabAdapter(this, fragments, R.id.layout_contain, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				checkLogin();
				switch (index) {
				}
			}
		});
	}
	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
	 * always shows it.
	 */
	private long exitTime=0;
	@Override
	public void onBackPressed() {
		// Example: presses at t and t+1500 ms exit; presses at t and t+2500 ms show the hint again
		// and restart the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.getInstance().show(MainExportActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

}
