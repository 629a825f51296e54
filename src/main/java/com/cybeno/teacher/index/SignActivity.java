/*
 * Shows the teacher's points and awards a daily sign-in bonus when the phone is shaken. onCreate
 * loads the current total through getIntegral, and initData caches it in mypoint. A shake pauses
 * the ShakeListener, plays a sound and vibrates, then after two seconds calls sign, which sends a
 * random 1–10 point amount to the server. On success the stored sign-in time is updated and the
 * shown total is mypoint plus the new amount. Pending delayed work is dropped and the listener
 * stopped in onDestroy.
 */
package com.cybeno.teacher.index;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.MyIntegral;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.bean.Zan;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.inter.ShakeListener;
import com.cybeno.teacher.util.ToastUtil;

import java.util.Random;

/**
 * 
 * 类名 SignActivity
 * 用途描述:每日签到
 */
public class SignActivity extends BaseActivity implements BaseActivity.BaseMenuInter{
	@ViewInject(R.id.sign_tv_integral)
	TextView tv_integral;//积分
	
	@ViewInject(R.id.sign_tv_integraled)
	TextView tv_integraled;
	
	ShakeListener mShakeListener = null;// 摇一摇
	Handler mHandler = new Handler();

	Vibrator mVibrator;// 震动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.sign_layout);
		// Injection fills the @ViewInject fields from the layout set just above, so it must run
		// before initViews or any view access.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getIntegral();
	}
	
	private void initViews(){
		getTv_title().setText("每日签到");
	    getBtn_toright().setVisibility(View.GONE);
	    getBtn_right().setVisibility(View.GONE);
	    mVibrator = (Vibrator) getApplication()
				.getSystemService(VIBRATOR_SERVICE);
	    initShakeListener();
	}

	private void initShakeListener() {
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// The listener is stopped so repeated shakes during the two-second delay cannot
				// queue more sign requests; it is restarted only after sign is sent.
				mShakeListener.stop();
				startVibrato();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						sign();
						mVibrator.cancel();
						mShakeListener.start();
					}
				}, 2000);

			}

		});
	}
	/**
	 * 摇一摇
	 */
	public void startVibrato() {
		final MediaPlayer mp = MediaPlayer.create(this, R.raw.awe);
		mp.setLooping(false);
		mp.start();
		// The pattern alternates off and on durations in milliseconds (wait 500, buzz 200, wait
		// 500, buzz 200), and -1 plays it once without repeating.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing every pending callback stops a delayed sign from firing against a destroyed
		// activity when the user leaves within the two seconds.
		mHandler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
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
	
	/**
	 * true:是隔天
	 * false：是当前
	 */
	private boolean isNextDay(){
		long curentTime=System.currentTimeMillis();
		long lastTime=GApplication.getInstance().getAuthConfig().getLiastTime();
		long interval=curentTime-lastTime;
		long dayTime=24*60*60*1000;
		// A full day is 86,400,000 ms; for example, a last sign-in 23 hours ago gives false, and
		// 25 hours ago gives true.
		if(interval>=dayTime)return true;
		return false;
	}
	
	private void getIntegral(){
		IndexModel model=new IndexModel();
		model.sing_integral(new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseListBeanUtils<MyIntegral> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseListBeanUtils<MyIntegral>>() {
										}.getType());
						// Only the first record of the list is shown; an empty or missing list
						// leaves the text views unchanged.
						if (bean != null && bean.getData() != null && bean.getData().size() > 0){
							initData(bean.getData().get(0));
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}
	
	private int mypoint;
	private void initData(MyIntegral bean){
		// getPoint must hold a plain integer string, or parseInt throws NumberFormatException.
		mypoint=Integer.parseInt(bean.getPoint());
		tv_integral.setText(bean.getPoint());
		tv_integraled.setText(bean.getTodayPoint()+"积分");
	}
	private void sign(){
		Random random=new Random();
		// nextInt(10) yields 0–9, so the requested bonus is 1–10 points.
		final int rd=random.nextInt(10)+1;
		IndexModel model=new IndexModel();
		model.sign_day(rd,new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Zan> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<Zan>>() {
										}.getType());
						if (bean != null && bean.isStatus()){
							GApplication.getInstance().getAuthConfig().setLastTime(System.currentTimeMillis());
							ToastUtil.getInstance().show(SignActivity.this, "领取成功!");
							tv_integraled.setText(rd+"积分");
							// The total is computed locally rather than reloaded: with mypoint 120
							// and rd 7 the view shows 127, while mypoint itself stays 120.
							tv_integral.setText((mypoint+rd)+"");
						}else{
							// Any response whose status is false is reported as an already-claimed
							// day, whatever the server's reason.
							ToastUtil.getInstance().show(SignActivity.this, "今天已领过了，明天再来领吧！");
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}
	
}
