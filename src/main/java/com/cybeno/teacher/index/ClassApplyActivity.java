/*
 * Hosts three fragments inside one container and switches between them with a radio group.
 * onCreate sets the layout, injects the annotated views, registers this activity for the base menu
 * callbacks and then builds the screen. MainFragmentTabAdapter receives the fragment list, the
 * container id and the radio group, and starts on index 0. Only the left menu button does
 * anything: it closes the screen.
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
import com.cybeno.teacher.index.fragment.ApplyClass_AllFragment;
import com.cybeno.teacher.index.fragment.ApplyClass_ManFragment;
import com.cybeno.teacher.index.fragment.ApplyClass_WomanFragment;
import com.cybeno.teacher.util.MainFragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassApplyActivity extends BaseFragmentActivity implements
		BaseFragmentActivity.BaseMenuInter {

	@ViewInject(R.id.rb_monday)
	RadioButton btn_myorder;
	@ViewInject(R.id.status_frame_continer)
	FrameLayout continer;
	@ViewInject(R.id.exprience_menu_group)
	RadioGroup rg;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MainFragmentTabAdapter adapter = null;
	private ApplyClass_AllFragment applyClass_AllFragment;
	private ApplyClass_ManFragment applyClass_ManFragment;
	private ApplyClass_WomanFragment applyClass_WomanFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before ViewUtils.inject so the annotated views exist when their ids
		// are looked up.
		setContentLayout(R.layout.classmanager_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		setLoadVisible(1);
		initViews();
	}

	private void initViews() {
		getTv_title().setText("入班申请");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		initFragment();
	}

	private void initFragment() {
		// Checking this button matches the starting index 0 given to the adapter below, so the
		// checked button and the shown fragment agree.
		btn_myorder.setChecked(true);
		applyClass_AllFragment = new ApplyClass_AllFragment();
		applyClass_ManFragment = new ApplyClass_ManFragment();
		applyClass_WomanFragment = new ApplyClass_WomanFragment();
		// The order of these adds sets each fragment's index in the adapter and in the listener
		// callback: 0 is the all fragment, 1 the man fragment, 2 the woman fragment.
		fragments.add(applyClass_AllFragment);
		fragments.add(applyClass_ManFragment);
		fragments.add(applyClass_WomanFragment);
		adapter = new MainFragmentTabAdapter(this, fragments,
				R.id.status_frame_continer, rg, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// The super call runs the listener's base behavior before the per-index switch.
				super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
				switch (index) {
				case 0:

					break;
				case 1:

					break;

				}
			}
		});
	}

	@Override
	public void clickLeft(Button left) {
		// Left finishes the screen; the title, to-right and right callbacks are left empty.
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
