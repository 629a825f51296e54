/*
 * Settings screen whose five text rows all route through one onClick switch on the view id. Three
 * rows open other screens with a left-to-right transition, one shows a toast, and logout clears
 * the stored token, signs out of the chat client and opens the login screen. Views are injected in
 * onCreate before initViews attaches the listeners, because the fields stay null until injection.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.ToastUtil;

/**
 * 
 * 系统设置
 * 
 *
 */
public class SettingActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {

	@ViewInject(R.id.mine_tv_modifypwd)
	TextView tv_modifypwd;// 修改密码
	@ViewInject(R.id.setting_tv_clear)
	TextView tv_clear;// 清除缓存
	@ViewInject(R.id.setting_tv_feedback)
	TextView tv_feedback;// 意见反馈
	@ViewInject(R.id.setting_tv_logout)
	TextView tv_logout;// 安全退出
	@ViewInject(R.id.setting_tv_about)
	TextView tv_about;// 关于我们

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.setting_layout);
		// 注入控件
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("系统设置");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		tv_about.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		tv_modifypwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_tv_about:
			ActivityUtil.getInstance().leftToRightActivity(SettingActivity.this, AboutUsActivity.class);
			break;
		case R.id.setting_tv_feedback:
			ActivityUtil.getInstance().leftToRightActivity(SettingActivity.this, FeedBackActivity.class);
			break;
		case R.id.setting_tv_clear:
			ToastUtil.getInstance().show(this, "清除成功");
			break;
		case R.id.mine_tv_modifypwd:
			ActivityUtil.getInstance().leftToRightActivity(SettingActivity.this, ModifyPasswordActivity.class);
			break;
		// The token is removed only when one is stored. Any exception thrown in these steps skips
		// the remaining ones, is printed, and leaves the user on this screen.
		case R.id.setting_tv_logout:
			try {
				if (GApplication.getInstance().getAuthConfig().getToken() != null) {
					GApplication.getInstance().getAuthConfig().removeToken();
				}
				EMClient.getInstance().logout(true);
				ActivityUtil.getInstance().leftToRightActivity(
						SettingActivity.this, LoginActivity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back button closes the screen.
	 */
	@Override
	public void clickLeft(Button left) {
		this.finish();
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
