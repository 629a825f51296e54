/*
 * Plays one audio file described by a UrlType passed in the "type" intent extra, with start, pause
 * and stop buttons and a seek bar. Playback goes through the AudioUtil singleton, which owns the
 * MediaPlayer, using a local path in the external-storage yeyaudio directory named after the URL's
 * last segment. A DelayThread ticks every 100 ms while flag is true, and the UI handler turns each
 * tick into a seek-bar update unless the user is dragging the bar. The same handler also receives
 * download progress for the ProgressDialog and the message 2000 that closes it once the file is
 * cached.
 */
package com.cybeno.teacher.comon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.DownInfo;
import com.cybeno.teacher.bean.UrlType;
import com.cybeno.teacher.util.AudioUtil;
import com.cybeno.teacher.util.DownFileUtils;
import com.cybeno.teacher.util.FileUtil;
import com.cybeno.teacher.util.ToastUtil;

public class AudioPlayActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		View.OnClickListener {

	private UrlType bean;// 数据bean

	@ViewInject(R.id.sbr)
	SeekBar sbr;
	@ViewInject(R.id.tv_start)
	TextView tv_start;
	@ViewInject(R.id.tv_stop)
	TextView tv_stop;
	@ViewInject(R.id.tv_parse)
	TextView tv_parse;
	private ProgressDialog mProgress;// 进度框
	private String cachePath = null;

	/**
	 * True while the user drags the seek bar, so ticks do not move the thumb under the finger;
	 * only the seek-bar callbacks write it.
	 */
	private boolean isChanging = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// flag turns false after stop or destroy, so late ticks leave the bar alone, as they
				// do while the user drags it.
				if (flag && !isChanging) {
					sbr.setProgress(AudioUtil.getInstance().getMediaPlayer()
							.getCurrentPosition());
				}
				break;
			// Download progress from DownFileUtils. The dialog max is 100, so getProgresss is read
			// as a percentage.
			case DownFileUtils.NOTIFICATION_UPDATE:// 更新进度框
				DownInfo info = (DownInfo) msg.obj;
				mProgress.setProgress(info.getProgresss());
				break;
			// Sent by down() once the file is downloaded or found in the cache, and closes the
			// buffering dialog.
			case 2000:
				ToastUtil.getInstance().show(AudioPlayActivity.this,
						"缓冲结束，开始播放");
				close();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Set after a stop so the next start reloads the file through reStartPlayer instead of
	 * resuming; a pause clears it.
	 */
	private boolean isStop = false;

	/**
	 * Keeps DelayThread looping; cleared on stop and in onDestroy.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.audioplay_layout);
		bean = (UrlType) getIntent().getSerializableExtra("type");
		// Without the extra, no views are injected and the player is never set up.
		if (bean != null) {
			ViewUtils.inject(this);
			setBaseMenuListener(this);
			cachePath = getPath(bean.getUrlString());
			initViews();
			setLoadVisible(1);
		}
	}

	private void show() {
		if (mProgress != null && !mProgress.isShowing()) {
			mProgress.show();
		}
	}

	private void close() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	/**
	 * Takes everything after the last slash as the file name, so "a/b/song.mp3" becomes <external
	 * storage>/yeyaudio/song.mp3. A URL without a slash is used whole, because lastIndexOf returns
	 * -1 and the substring starts at 0.
	 */
	private String getPath(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1, url.length());
		return Environment.getExternalStorageDirectory() + "/yeyaudio/" + name;
	}

	private void down() {
		new Thread() {
			@Override
			public void run() {
				// Runs on a worker thread. An already cached file skips the download; otherwise
				// DownFileUtils posts progress to handler and returns the saved path.
				if (FileUtil.getInstance().isFileExists(getPath(bean.getUrlString()))) {
					cachePath = getPath(bean.getUrlString());
					handler.sendEmptyMessage(2000);
				} else {
					cachePath = new DownFileUtils().download(
							bean.getUrlString(), bean.getLength(), handler, 1);
					handler.sendEmptyMessage(2000);
				}
			};
		}.start();
	}

	private void progressDiaog() {
		mProgress = new ProgressDialog(this);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setIcon(R.drawable.ic_launcher);
		mProgress.setTitle("正在缓冲，请稍后。。。。");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setMax(100);
	}

	private void initViews() {
		getTv_title().setText("播放");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		tv_start.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		tv_parse.setOnClickListener(this);
		sbr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioUtil.getInstance().getMediaPlayer()
						.seekTo(seekBar.getProgress());
				isChanging = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isChanging = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		// The player is prepared from cachePath before the bar's range is read from AudioUtil's
		// length. The bar uses that range together with getCurrentPosition and seekTo.
		AudioUtil.getInstance().initPlayer(cachePath);
		progressDiaog();
		sbr.setMax(AudioUtil.getInstance().getLength());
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
		case R.id.tv_start:
			flag = true;
			// Each press starts another ticker thread of its own.
			new DelayThread().start(); // 启动线程，定时刷新播放进度
			if (isStop) {
				AudioUtil.getInstance().reStartPlayer(cachePath);
			} else {
				AudioUtil.getInstance().startPlayer();
			}
			break;
		case R.id.tv_parse:
			if (AudioUtil.getInstance().getMediaPlayer().isPlaying()) {
				isStop = false;
				AudioUtil.getInstance().pausePlayer();
			}
			break;
		case R.id.tv_stop:
			if (AudioUtil.getInstance().getMediaPlayer().isPlaying()) {
				AudioUtil.getInstance().stopPlayer();
				isStop = true;
				// Ends the ticker after its current sleep and resets the bar to the start.
				flag = false;
				sbr.setProgress(0);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared player before releasing it, and clearing flag ends the ticker loop.
		AudioUtil.getInstance().stopPlayer();
		AudioUtil.getInstance().releasePlayer();
		flag = false;
	}

	class DelayThread extends Thread {
		@Override
		public void run() {
			// The sleep comes before the send, so the first tick arrives 100 ms after start, and
			// at most one more tick follows once flag turns false.
			while (flag) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}
	}

}
