/*
 * Main tabbed screen built on BaseFragmentActivity. After view injection it creates four fragments
 * in the order index, community, expert and center, and gives them to MainFragmentTabAdapter with
 * the radio group, starting at position 0. Login is checked on creation and on every tab change.
 * Without a login it opens LoginActivity; a user whose department type is 2 is sent to
 * MainExportActivity and this screen finishes. Back has to be pressed twice within two seconds to
 * exit.
 */
package com.cybeno.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.center.CenterFragment;
import com.cybeno.teacher.center.LoginActivity;
import com.cybeno.teacher.community.CommunityFragment;
import com.cybeno.teacher.expert.ExpertFragment;
import com.cybeno.teacher.index.IndexTeacherFragment;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.util.MainFragmentTabAdapter;
import com.cybeno.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面，包括首页、 专家、 社区、 我的
 */
public class MainActivity extends BaseFragmentActivity {
	@ViewInject(R.id.main_tabs_container) RadioGroup rg;
    @ViewInject(R.id.main_btn_find) RadioButton rb;
    
    private CenterFragment centerFragment;
	private IndexTeacherFragment indexFragment;
	private ExpertFragment expertFragment;
	private CommunityFragment communityFragment;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	MainFragmentTabAdapter adapter = null;
	
	private long exitTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the frame that super.onCreate installed with activity_main.
		setContentView(R.layout.activity_main);
		 // Injection has to run before initFragment, which uses rg and rb.
		 ViewUtils.inject(this);
		 initFragment();
		 checkLogin();
	}
	private void checkLogin(){
		if(!IsloginUtil.getInstance().isLogin()){
			ActivityUtil.getInstance().leftToRightActivity(this, LoginActivity.class);
		}else{
			User user = GApplication.getInstance().userdb.getUserInfo();
			// user is null-checked because getUserInfo can return nothing; only department type 2
			// leaves this screen.
			if( user != null && user.getDepartmentType() == 2){
				ActivityUtil.getInstance().leftToRightActivity(this, MainExportActivity.class);
				finish();
			}
		}
	}
	private void initFragment() {
		rb.setChecked(true);
		indexFragment = new IndexTeacherFragment();
		communityFragment = new CommunityFragment();
		expertFragment = new ExpertFragment();
		centerFragment = new CenterFragment();	
		// Fragments go in at explicit positions 0–3, and the adapter gets them in that order with
		// container layout_contain and start index 0.
		fragments.add(0, indexFragment);
		fragments.add(1, communityFragment);
		fragments.add(2, expertFragment);
		fragments.add(3, centerFragment);
		adapter = new MainFragmentTabAdapter(this, fragments, R.id.layout_contain, rg,0);
		
		adapter.setOnRgsExtraCheckedChangedListener(new MainFragmentTabAdapter.OnRgsExtraCheckedChangedListener() {		
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// Login is checked again on every tab switch, so a session lost after start sends
				// the user to login; the switch on index does nothing more.
				checkLogin();
				switch (index) {
				case 0:
					
					break;
				case 1:
					
					break;
				case 2:
					
					break;
				case 3:
					
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	public void onBackPressed() {

		// exitTime starts at 0, so the first press always shows the toast. Example: a press at
		// 10000 ms sets exitTime to 10000; a press at 11500 gives 1500 ≤ 2000, which finishes and
		// calls System.exit(0).
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastUtil.getInstance().show(MainActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			this.finish();
			System.exit(0);

		}
	}
}
