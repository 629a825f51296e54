/*
 * Handles teacher sign-in in two stages. A tap on submit runs check() on the phone number and
 * password, then login() posts them through IndexModel and parses the reply with Gson into a
 * ResponseBeanUtils<User>. On a true status the user is saved as JSON in the application's user
 * store and its id becomes the auth token. If the IM client reports an earlier login the screen
 * just closes; otherwise imLogin() signs in to IM with the same credentials. After IM login
 * succeeds, the stored user's department type picks the home screen, and the loading dialog covers
 * the IM step.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.MainActivity;
import com.cybeno.teacher.MainExportActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.db.IMDBManager;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.im.IMHelper;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.TextStringUtils;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.LoadingDialog;

/* 登录*/
public class LoginActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {
	@ViewInject(R.id.login_et_username)
	EditText et_username;
	@ViewInject(R.id.login_et_password)
	EditText et_password;
	@ViewInject(R.id.login_tv_submit)
	TextView tv_submit;
	@ViewInject(R.id.login_tv_find)
	TextView tv_find;
	@ViewInject(R.id.login_tv_register)
	TextView tv_toRegister;
	
	
	/**
	 * Created in initViews(); imLogin() shows it while the IM login runs and both IM callbacks
	 * dismiss it.
	 */
	private LoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_layout);
		// Must follow setContentLayout so the @ViewInject fields are bound to views of the loaded
		// layout before initViews() uses them.
		ViewUtils.inject(this);
		setLoadVisible(1);
		// Only the left header button acts on this screen, closing it; the other header callbacks
		// are empty.
		setBaseMenuListener(this);

		initViews();
	}

	private void initViews() {
		// Both right-side header buttons are hidden, so clickToRight and clickRight never have
		// anything to handle here.
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		getTv_title().setText("登录");
		tv_submit.setOnClickListener(this);
		tv_toRegister.setOnClickListener(this);
		tv_find.setOnClickListener(this);
		
		dialog = new LoadingDialog(this);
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
		switch (v.getId()) {
		case R.id.login_tv_submit:
			if (check()) {
				login();
			}
			break;
		case R.id.login_tv_register:
			// 注册
			ActivityUtil.getInstance().leftToRightActivity(this,Register_Step1Activity.class);
			break;
		case R.id.login_tv_find:
			// 找回密码
			ActivityUtil.getInstance().leftToRightActivity(this,FindPasswordActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Tests username, then password, then the phone-number format, and toasts only the first
	 * problem found; for example, an empty username with an empty password reports only the
	 * username. Returns true only when all three pass.
	 */
	private boolean check() {
		boolean b = false;
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		if (username == null || "".equals(username)) {
			ToastUtil.getInstance().show(this, "用户名不能为空");
		} else {
			if (password == null || "".equals(password)) {
				ToastUtil.getInstance().show(this, "密码不能为空");
			} else {
				if (!TextStringUtils.isMobileNO(username)) {
					ToastUtil.getInstance().show(this, "请输入正确的手机号");
				} else {
					b = true;
				}
			}
		}
		return b;
	}

	private void login() {
		IndexModel model = new IndexModel();
		model.loginTeacher(et_username.getText().toString(), et_password
				.getText().toString(), new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						// The TypeToken keeps the generic User type, so getData() yields a User
						// that can be re-serialized and stored.
						ResponseBeanUtils<User> jsonBean = gson.fromJson(
								successJson,
								new TypeToken<ResponseBeanUtils<User>>() {
								}.getType());
						// The user record is stored first because the token set next is read back
						// from that stored record's id.
						if (jsonBean.isStatus()) {
							// 登陆成功
							GApplication.getInstance().userdb
									.setUserInfo(JSONUtil.getInstance().getString(jsonBean.getData()));
							
							//设置用户id为token
							GApplication.getInstance().getAuthConfig().setToken(GApplication.getInstance().userdb.getUserInfo().getId());
							
							//登录IM
							if (EMClient.getInstance().isLoggedInBefore()) {//已登录IM；不需要再登录IM
								if(GApplication.getInstance().userdb.getUserInfo().getDepartmentType()==1){
								}else if(GApplication.getInstance().userdb.getUserInfo().getDepartmentType()==2){
								}
								// With an IM session already present, no home screen is started
								// from here; the activity only finishes.
								finish();
								
							}else{
								//登录IM成功，跳转页面
								imLogin();
							}
							
							
						} else {
							// A false status shows the server's message and leaves the user on
							// this screen to retry.
							ToastUtil.getInstance().show(LoginActivity.this,jsonBean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
		}, true));
	}
	
	//环信登录
		private void imLogin(){
			// 登陆
			if (dialog != null) {
				// The dialog is shown only when not already showing.
				if (dialog.isShowing()) {

				} else {
					dialog.show();
				}
			}

			// The credentials typed for the server login are reused as-is for IM, so the phone
			// number is also the IM username.
			final String currentUsername = et_username.getText().toString();
			final String currentPassword = et_password.getText().toString();
			// The password goes into the auth config before the IM attempt, so it is kept even if
			// IM login then fails.
			GApplication.getInstance().getAuthConfig().setPassword(currentPassword);
			// The local IM database is closed and the helper's current user name is set before the
			// new login call.
			IMDBManager.getInstance().closeDB();
			
			IMHelper.getInstance().setCurrentUserName(currentUsername);
			
			EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					dialog.dismiss();
					// 加载群组和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					// Once logged in, all groups and conversations are loaded, then the current
					// user's profile is fetched asynchronously.
					EMClient.getInstance().chatManager().loadAllConversations();
					IMHelper.getInstance().getUserProfileManager()
							.asyncGetCurrentUserInfo();
					
					//跳转页面
					if(GApplication.getInstance().userdb.getUserInfo().getDepartmentType()==1){
						// Department type 1 opens MainActivity and 2 opens MainExportActivity; any
						// other value starts no screen, yet the activity still finishes below.
						ActivityUtil.getInstance().leftToRightActivity(LoginActivity.this, MainActivity.class);
					}else if(GApplication.getInstance().userdb.getUserInfo().getDepartmentType()==2){
						ActivityUtil.getInstance().leftToRightActivity(LoginActivity.this, MainExportActivity.class);
					}
					finish();
				}
				
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, final String message) {
					// The dialog and toast are touched only inside runOnUiThread, so this callback
					// may arrive on any thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
							// The toast shows the Login_failed string followed by the IM error
							// message, using the application context.
							Toast.makeText(getApplicationContext(),getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
}
