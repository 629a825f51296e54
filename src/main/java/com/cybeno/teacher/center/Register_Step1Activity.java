/*
 * First registration screen: the user enters a phone number, requests a verification code and then
 * submits that code. Tapping the get-code view validates the number, sends the code request and
 * starts a one-second Timer. Each timer tick goes through the Handler, which runs the countdown
 * label on the UI thread. Submitting checks that both fields are filled and asks the server to
 * verify the code. On success it opens Register_Step2Activity with the number under the "phone"
 * extra and closes this screen. The timer is shared by countDown, the Handler and onDestroy, which
 * cancels it so ticks stop once the screen is gone.
 */
package com.cybeno.teacher.center;

import android.content.Intent;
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
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.TextStringUtils;
import com.cybeno.teacher.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册第一步
 * 
 */
public class Register_Step1Activity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.register_et_username)
	EditText et_username;
	@ViewInject(R.id.register_et_code)
	EditText et_code;
	@ViewInject(R.id.register_tv_getcode)
	TextView tv_getcode;
	@ViewInject(R.id.register_tv_submit)
	TextView tv_submit;
	private Timer timer = null;// 定时器
	/**
	 * Seconds left on the countdown; the Handler decrements it on each tick and puts it back to 60
	 * when it reaches zero.
	 */
	private int num = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_step1_layout);
		// Fields marked @ViewInject stay null until this injection runs, so it must come after
		// setContentLayout and before initViews uses them.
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
		tv_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv_getcode: {
			if (isPhone()) {
				// The countdown starts as soon as the request is sent, not when the server
				// replies, so the get-code view is locked whatever the response is.
				getCode();
				countDown();
			}
		}
			break;
		case R.id.register_tv_submit: {
			if (check()) {
				checkCode();
			}
		}
			break;
		}
	}

	private boolean isPhone() {
		boolean isok = false;
		String username = et_username.getText().toString();
		// Empty input gets its own message; non-empty input is then checked with the project's
		// mobile-number rule.
		if (username != null && !"".equals(username)) {
			if (TextStringUtils.isMobileNO(username)) {
				isok = true;
			} else {
				ToastUtil.getInstance().show(this, "请输入正确的手机号");
			}
		} else {
			ToastUtil.getInstance().show(this, "手机号不能为空");
		}
		return isok;
	}

	/**
	 * Timer ticks arrive on a background thread; sending them to this Handler, created on the
	 * activity's UI thread, lets the label and enabled state be changed safely from handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Example: num starts at 60, and the first tick fires immediately, making it 59
				// and showing 59. Ticks continue down to 1. The 60th tick brings it to 0, restores
				// the label, re-enables the view and cancels the timer, about 59 seconds after the
				// tap.
				num--;
				if (num > 0) {
					tv_getcode.setText(num + "");
					tv_getcode.setEnabled(false);
				} else {
					num = 60;
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);
					if (timer != null) {
						timer.cancel();
					}
				}
			}
				break;
			}
		}
	};

	/**
	 * 倒计时
	 */
	private void countDown() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Only posts a message; no view is touched from the timer thread.
				handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	private boolean check() {
		boolean isok = false;
		String username = et_username.getText().toString();
		String code = et_code.getText().toString();
		if (username != null && !"".equals(username)) {
			// Only presence is checked here; whether the code is correct is decided by the server
			// in checkCode.
			if (code != null && !"".equals(code)) {
				isok = true;
			} else {
				ToastUtil.getInstance().show(this, "验证码不能为空");
			}
		} else {
			ToastUtil.getInstance().show(this, "手机号不能为空");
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

	// 获取验证码
	private void getCode() {
		IndexModel model = new IndexModel();
		model.getCode(et_username.getText().toString(),
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson, new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// A null bean, as Gson returns for an empty body, shows nothing; a false
						// status shows the server's own message.
						if (bean != null && bean.isStatus()) {
							ToastUtil.getInstance().show(
									Register_Step1Activity.this, "验证码发送成功！");
						} else if (bean != null) {
							ToastUtil.getInstance().show(
									Register_Step1Activity.this,
									bean.getMessage());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, true));
	}

	// 验证验证码是否正确
	private void checkCode() {
		IndexModel model = new IndexModel();
		model.checkCode(et_username.getText().toString(), et_code.getText()
				.toString(), new GsonHttpResponseHandler(this,
				new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Object> bean = gson.fromJson(
								successJson, new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						if (bean != null && bean.isStatus()) {
							Intent intent = new Intent();
							// The phone number is handed to the next step, which uses it for both
							// the server account and the chat account.
							intent.putExtra("phone", et_username.getText()
									.toString());
							intent.setClass(Register_Step1Activity.this,
									Register_Step2Activity.class);
							startActivity(intent);
							// Finishing this screen means going back from step two does not return
							// here.
							finish();
						} else if (bean != null) {
							ToastUtil.getInstance().show(
									Register_Step1Activity.this,
									bean.getMessage());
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
		// Cancelling stops further ticks, so the Handler is not asked to update views of a
		// destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
	}
}
