/*
 * Hosts three fragments in the status_frame_continer frame and switches between them through the
 * rg radio group by way of MainFragmentTabAdapter. onCreate injects the views and then builds the
 * fragments, so the radio group exists before the adapter is given it. The first radio button is
 * checked, and index 0 is the fragment shown first.
 */
package com.cybeno.teacher.index;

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
import com.cybeno.teacher.index.fragment.ClassManager_AllFragment;
import com.cybeno.teacher.index.fragment.ClassManager_ManFragment;
import com.cybeno.teacher.index.fragment.ClassManager_WomanFragment;
import com.cybeno.teacher.util.MainFragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassManagerActivity extends BaseFragmentActivity implements BaseFragmentActivity.BaseMenuInter{
	@ViewInject(R.id.status_frame_continer)
	FrameLayout continer;
	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;
	@ViewInject(R.id.rb_monday)
	RadioButton btn_myorder;
	private ClassManager_AllFragment classManager_AllFragment;
	private ClassManager_ManFragment classManager_ManFragment;
	private ClassManager_WomanFragment classManager_WomanFragment;
	/**
	 * Holds the fragments in the order the adapter indexes them; index 0 is
	 * classManager_AllFragment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentTabAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classmanager_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
	}

	private void initViews(){
		getTv_title().setText("班级管理");

		getBtn_toright().setVisibility(View.GONE);
		
		getBtn_right().setVisibility(View.GONE);
		
		initFragment();
	}

	private void initFragment(){
		// Checked before the adapter is created, so the starting index passed to it, 0, must agree
		// with this button.
		btn_myorder.setChecked(true);
		classManager_AllFragment = new ClassManager_AllFragment();
		classManager_ManFragment = new ClassManager_ManFragment();
		classManager_WomanFragment = new ClassManager_WomanFragment();
		

		fragments.add(classManager_AllFragment);
		fragments.add(classManager_ManFragment);
		fragments.add(classManager_WomanFragment);
		
		// Receives the fragment list, the frame to fill, the radio group that drives switching,
		// and the index shown first.
		adapter = new MainFragmentTabAdapter(this,
				fragments, R.id.status_frame_continer, rg, 0);
		// The listener only calls the superclass method and adds no behavior of its own.
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
			}
		});
	}
	
	@Override
	public void clickLeft(Button left) {
		// Closes the screen; the other menu callbacks do nothing here.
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
}
