/*
 * Second registration screen: collects a name and a password entered twice, for the phone number
 * passed in by step one under "phone". Submitting validates the fields in order and posts phone,
 * name and password to the server. On a successful status it saves the returned user as JSON in
 * the application's user store. It then creates a Hyphenate chat account using the phone as user
 * name and the same password. That blocking call runs on a new thread, and the code switches back
 * with runOnUiThread to update the dialog and show toasts. The screen finishes only after the chat
 * account is created; a chat failure leaves it open with a message.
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
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.im.IMHelper;
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.ToastUtil;
import com.cybeno.teacher.view.LoadingDialog;

/**
 * 注册第二步
 * 
 */
public class Register_Step2Activity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.register_et_password)
	EditText et_password;
	@ViewInject(R.id.register_et_repassword)
	EditText et_repassword;
	@ViewInject(R.id.register_et_name)
	EditText et_name;
	@ViewInject(R.id.register_tv_submit)
	TextView tv_submit;
	private String phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_step2_layout);
		// Can be null if the screen is started without the extra; it is passed on unchanged in
		// register and imRegister.
		phone = getIntent().getStringExtra("phone");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		getTv_title().setText("注册");
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv_submit: {
			if (check()) {
				register();
			}
		}
			break;
		}
	}

	/**
	 * Checks run in the order name, password, repeat, then match, and only the first failing one
	 * is reported; for example, an empty name with mismatched passwords shows only the name
	 * message.
	 */
	private boolean check() {
		boolean isok = false;
		String username = et_name.getText().toString();
		String password = et_password.getText().toString();
		String repassword = et_repassword.getText().toString();
		if (username != null && !"".equals(username)) {
			if (password != null && !"".equals(password)) {
				if (repassword != null && !"".equals(repassword)) {
					if (!password.equals(repassword)) {
						ToastUtil.getInstance()
								.show(this, "两次输入的密码不一致");
					} else {
						isok = true;
					}
				} else {
					ToastUtil.getInstance().show(this, "重复密码不能为空");
				}
			} else {
				ToastUtil.getInstance().show(this, "密码不能为空");
			}
		} else {
			ToastUtil.getInstance().show(this, "姓名不能为空");
		}
		return isok;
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

	// 注册
	private void register() {
		IndexModel model = new IndexModel();
		model.register(phone, et_name.getText().toString(), et_password
				.getText().toString(), new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<User> bean = gson.fromJson(
								successJson, new TypeToken<ResponseBeanUtils<User>>() {
								}.getType());
						// User data is saved before the chat account exists, so a later chat
						// failure still leaves the server registration stored locally.
						if (bean != null && bean.isStatus()) {
							GApplication
									.getInstance()
									.userdb
									.setUserInfo(JSONUtil
											.getInstance()
											.getString(
													bean.getData()));
							imRegister();
						} else if (bean != null) {
							ToastUtil.getInstance().show(
									Register_Step2Activity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	private void imRegister() {
		// The chat account reuses the phone number and the password just sent to the server.
		final String username = phone;
		final String pwd = et_password
				.getText().toString();
		final LoadingDialog pd = new LoadingDialog(this);
		pd.setMessage(getResources()
				.getString(R.string.Is_the_registered));
		pd.show();

		// createAccount does network work and reports failure by throwing HyphenateException, so
		// it runs off the UI thread and posts every outcome back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMClient.getInstance().createAccount(username, pwd);
					runOnUiThread(new Runnable() {
						public void run() {
							// The dialog is dismissed only while the activity is not finishing,
							// because its window may already be gone.
							if (!Register_Step2Activity.this.isFinishing())
								pd.dismiss();
							// 保存用户名
							IMHelper.getInstance().setCurrentUserName(
									username);
							Toast.makeText(
									getApplicationContext(),
									getResources()
											.getString(
													R.string.Registered_successfully),
									Toast.LENGTH_SHORT).show();
							// Step one has already finished itself, so closing here returns the
							// user to whatever screen started the registration flow.
							finish();
						}
					});
				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!Register_Step2Activity.this.isFinishing())
								pd.dismiss();
							// Known SDK error codes map to dedicated string resources; any other
							// code shows the generic failure text followed by the exception
							// message.
							int errorCode = e.getErrorCode();
							if (errorCode == EMError.NETWORK_ERROR) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.network_anomalies),
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == EMError.USER_ALREADY_EXIST) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.User_already_exists),
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == EMError.USER_AUTHENTICATION_FAILED) {
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.registration_failed_without_permission),
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == EMError.USER_ILLEGAL_ARGUMENT) {
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.illegal_user_name),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(
														R.string.Registration_failed)
												+ e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	}
}
