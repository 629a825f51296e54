/*
 * Resets a forgotten password in two steps that share the register layout. First, a valid phone
 * number starts a 60-step countdown on the code button and asks the server to text a code. Then
 * the form is checked in full and name, phone, code and new password are sent. A Timer thread
 * posts a message every second to a main-thread Handler that owns the countdown state and the
 * button. onDestroy cancels the timer so no more messages are posted after the screen is gone.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.TextStringUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements BaseActivity.BaseMenuInter 
															  ,View.OnClickListener {
	
	@ViewInject(R.id.register_et_username)
	EditText et_username;
	@ViewInject(R.id.register_et_password)
	EditText et_password;
	@ViewInject(R.id.register_et_code)
	EditText et_code;
	@ViewInject(R.id.register_et_name)
	EditText et_name;
	@ViewInject(R.id.register_et_repassword)
	EditText et_repassword;
	
	@ViewInject(R.id.register_tv_getcode)
	TextView tv_getcode;
	@ViewInject(R.id.register_tv_submit)
	TextView tv_submit;
	
	/**
	 * Countdown value shown on the code button. The handler sets it back to 60 when the countdown
	 * ends.
	 */
	private int num = 60;
	/**
	 * Set again on each countDown call. It is kept so the handler and onDestroy can cancel the
	 * current timer.
	 */
	private Timer timer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews(){
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		getTv_title().setText("找回密码");
		
		tv_getcode.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.register_tv_getcode:
			if(isPhone()){
				// The countdown starts before the request is sent, so the button locks whether or
				// not the code request succeeds.
				countDown();
				getCode();
			}
			break;
		case R.id.register_tv_submit:
			if(check()){
				resetPwd();
			}
			break;
		}
	}
	
	private boolean isPhone(){
		boolean flag = false;
		String phone = et_username.getText().toString();
		if(phone == null || "".equals(phone)){
			ToastUtil.getInstance().show(this, "手机号不能为空");
		}else if(!TextStringUtils.isMobileNO(phone)){
			ToastUtil.getInstance().show(this, "请输入正确的手机号");
		}else{
			flag = true;
		}
		return flag;
	}
	
	private boolean check(){
		boolean flag = false;
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		String code = et_code.getText().toString();
		String name = et_name.getText().toString();
		String repassword = et_repassword.getText().toString();
		// Fields are checked in a fixed order and only the first problem is reported: empty fields
		// first, then the phone format, then whether the two passwords match.
		if(name == null || "".equals(name)){
			ToastUtil.getInstance().show(this,"姓名不能为空");
		}else if(username == null || "".equals(username)){
			ToastUtil.getInstance().show(this, "手机号不能为空");
		}else if(code == null || "".equals(code)){
			ToastUtil.getInstance().show(this, "验证码不能为空");
		}else if(password == null || "".equals(password)){
			ToastUtil.getInstance().show(this, "密码不能为空");
		}else if(repassword == null || "".equals(repassword)){
			ToastUtil.getInstance().show(this, "重复密码不能为空");
		}else if(!TextStringUtils.isMobileNO(username)){
			ToastUtil.getInstance().show(this, "请输入正确的手机号");
		}else if(!password.equals(repassword)){
			ToastUtil.getInstance().show(this, "两次输入的密码不一致");
		}else{
			flag = true;
		}
		return flag;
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
	private void countDown(){
		// The first run has no delay and later runs come every 1000 ms. The run method only posts
		// a message, so the button is changed on the main thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// Tick k leaves num at 60 - k. Ticks 1 to 59 show 59 down to 1 on a disabled
				// button. Tick 60 reaches 0, so num goes back to 60, the label and button are
				// restored, and the timer is cancelled.
				num--;
				if(num > 0){
					tv_getcode.setText(num+"");
					tv_getcode.setEnabled(false);
				}else{
					num = 60;
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);
					if(timer != null){
						timer.cancel();
					}
				}
				break;
			}
		};
	};
	/**
	 * 获取验证码
	 */
	private void getCode(){
		IndexModel model = new IndexModel();
		// The trailing true is passed to the shared response handler. A parsed reply with status
		// false shows the server's message.
		model.resetPwdCode(et_username.getText().toString(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
				if(bean != null && bean.isStatus()){
					ToastUtil.getInstance().show(FindPasswordActivity.this, "验证码发送成功！");
				}else if(bean != null){
					ToastUtil.getInstance().show(FindPasswordActivity.this, bean.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}
	
	/**
	 * 会员密码重置
	 */
	private void resetPwd(){
		IndexModel model = new IndexModel();
		// Arguments go in the order name, phone, code, new password. They are read from the boxes
		// again at send time.
		model.pwdReset(et_name.getText().toString(),et_username.getText().toString(),  et_code.getText().toString(), et_password.getText().toString(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<User> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<User>>(){}.getType());
				if(bean != null && bean.isStatus()){
					// A successful reset stores the returned user, converted to a string by
					// JSONUtil, in the application's userdb before the screen closes.
					GApplication.getInstance().userdb.setUserInfo(JSONUtil.getInstance().getString(bean.getData()));
					ToastUtil.getInstance().show(FindPasswordActivity.this, "找回密码成功！");
					finish();
				}else if(bean != null){
					ToastUtil.getInstance().show(FindPasswordActivity.this, bean.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the timer exists only if a code was requested.
		if (timer != null) {
			timer.cancel();
		}
	}
}
