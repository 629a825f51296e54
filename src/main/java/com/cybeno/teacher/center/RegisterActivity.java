/*
 * Collects phone number, verification code and password for sign-up. Tapping the get-code view
 * with a non-empty number starts a java.util.Timer that sends message 0 to the handler every
 * second from the timer thread. The handler runs on the main thread, decrements num and shows the
 * seconds left with the view disabled; when num reaches 0 it resets num to 60, restores the label
 * and cancels the timer. Tapping submit runs check(), which toasts for the first empty field.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/*注册*/
public class RegisterActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.register_et_username)
	EditText et_username;
	@ViewInject(R.id.register_et_code)
	EditText et_code;
	@ViewInject(R.id.register_et_password)
	EditText et_password;
	@ViewInject(R.id.register_tv_getcode)
	TextView tv_getcode;
	@ViewInject(R.id.register_tv_submit)
	TextView tv_submit;
	
	private Timer timer = null;
	/**
	 * Seconds left in the countdown; from 60 the first tick, fired at once since the delay is 0,
	 * shows 59, so the label counts 59 down to 1 and resets on the sixtieth tick.
	 */
	private int num = 60;
	
	/**
	 * Built in a field initializer on the main thread, so its messages are handled there and may
	 * touch views, while the timer thread only sends messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				num--;
				if (num > 0) {
					tv_getcode.setText("" + num);
					tv_getcode.setEnabled(false);
				} else {
					num = 60;
					tv_getcode.setText("获取验证码");
					tv_getcode.setEnabled(true);

					// Cancelling stops further ticks; the field keeps the cancelled timer until
					// countDown() replaces it.
					if (timer != null) {
						timer.cancel();
					}
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_layout);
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
		case R.id.register_tv_getcode:
			String username = et_username.getText().toString();
			// An empty number does nothing, with no toast; while counting, the view is disabled,
			// so a second timer cannot be started by tapping.
			if(username==null||"".equals(username)){
				
			}else{
				countDown();
			}
			break;
		case R.id.register_tv_submit:
			check();
			break;
		default:
			break;
		}
	}
	
	//验证码倒计时
	private void countDown(){
		// A fresh Timer is needed each time because a cancelled java.util.Timer cannot schedule
		// again.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				RegisterActivity.this.handler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	
	/**
	 * Checks phone number, code and password in that order, toasting only the first empty one; the
	 * phone format is not tested here.
	 */
	private boolean check(){
		boolean b = false;
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();
		String code = et_code.getText().toString();

		if (username == null || "".equals(username)) {
			ToastUtil.getInstance().show(this, "手机号不能为空");
		} else {
			if (code == null || "".equals(code)) {
				ToastUtil.getInstance().show(this, "验证码不能为空");
			} else {
				if (password == null || "".equals(password)) {
					ToastUtil.getInstance().show(this, "密码不能为空");
				} else {
					b = true;
				}
			}
		}
		
		return b;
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
}
