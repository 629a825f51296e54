/*
 * Records an MP3 clip to a file named after the current time under external storage and returns
 * its path to the caller. One button switches between start and stop, tracked by flag. While
 * recording, a handler message repeats every second to move the elapsed-time display forward,
 * until isstop is set. The confirm button sends the path back with result code 100, but only once
 * the file exists on disk.
 */
package com.cybeno.teacher.comon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.AudioUtil;
import com.cybeno.teacher.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class RecoderAudioActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.recoderaudio_tv_recoder)
	TextView tv_recoder;
	@ViewInject(R.id.recoderaudio_tv_path)
	TextView tv_path;
	@ViewInject(R.id.mint)
	TextView tv_mint;
	@ViewInject(R.id.send)
	TextView tv_second;
	private long timeusedinsec;
	/**
	 * true means idle, so the next tap on the record button starts recording; false means
	 * recording, so the next tap stops.
	 */
	private boolean flag = true;
	private String filePath = null;
	private MP3Recorder mRecorder = null;
	/**
	 * Message 1 is the once-a-second tick: it updates the display and posts itself again 1000 ms
	 * later, as long as isstop is false. Message 0 cancels the timer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				timer.cancel();
				break;
			case 1:
				if (!isstop) {
					updateView();
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.recoderaudio_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		AudioUtil.getInstance().initMediaRecorder();

		try {
			// Example file name: the current millisecond time followed by ".mp3" in the yey/audio
			// folder. If the canonical path throws, filePath and mRecorder both stay null.
			filePath = Environment.getExternalStorageDirectory().getCanonicalPath().toString() + "/yey/audio/" + System.currentTimeMillis() + ".mp3";
			mRecorder = new MP3Recorder(new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		getTv_title().setText("录制语音");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("确认");
		tv_recoder.setOnClickListener(this);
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
		// The path is returned only if the file is present; otherwise a toast asks the user to
		// finish recording first.
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				Intent intent = new Intent();
				intent.putExtra("path", filePath);
				setResult(100, intent);
				finish();
			} else
				ToastUtil.getInstance().show(this, "请结束录制后再确定！");
		} else {
			ToastUtil.getInstance().show(this, "请结束录制后再确定！");
		}
	}

	private boolean isstop = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recoderaudio_tv_recoder:
			if (flag) {
				try {
					mRecorder.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				flag = false;
				// The tick message is queued, not handled at once, so setting isstop to false
				// below still takes effect before the first tick runs.
				mHandler.sendEmptyMessage(1);
				tv_recoder.setText("录制中....");
				isstop = false;
			} else {
				mRecorder.stop();
				flag = true;
				// Setting isstop ends the tick loop at its next message.
				isstop = true;

				tv_recoder.setText("开始录制");
				if (timer != null)
					timer.cancel();

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Example: 125 seconds gives minute 2 and second 5, shown as "02" and "05". Minutes wrap at
	 * 60, so 3600 seconds shows 00:00.
	 */
	private void updateView() {
		timeusedinsec += 1;
		int minute = (int) (timeusedinsec / 60) % 60;
		int second = (int) (timeusedinsec % 60);
		if (minute < 10) {
			tv_mint.setText("0" + minute);
		} else {
			tv_mint.setText("" + minute);
		}
		if (second < 10) {
			tv_second.setText("0" + second);
		} else {
			tv_second.setText("" + second);
		}
	}

	private Timer timer = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the recorder and the tick loop when the screen is destroyed.
		mRecorder.stop();
		isstop = true;
	}
}
