/*
 * Plays a video described by the serializable "type" extra. The URL's last path segment is mapped
 * to a file under the "yeyvideo" folder on external storage, and that local path is played in a
 * VideoView with a MediaController. A horizontal progress dialog tracks download progress through
 * the handler. Message code 2000 plays the cached file and closes the dialog.
 */
package com.cybeno.teacher.comon;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.DownInfo;
import com.cybeno.teacher.bean.UrlType;
import com.cybeno.teacher.util.DownFileUtils;

public class VideoPlayActivity extends BaseActivity implements BaseActivity.BaseMenuInter{
	
	@ViewInject(R.id.videoview)
	VideoView videoView;
	private UrlType bean;
	private ProgressDialog mProgress;
	private String cachePath = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.videoplay_layout);
		bean = (UrlType) getIntent().getSerializableExtra("type");
		// Without the extra, onCreate stops after setting the layout, so no views are injected and
		// nothing plays.
		if (bean == null) {
			return;
		}
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		cachePath = getPath(bean.getUrlString());
		playVideo(cachePath);
	}
	
	private void show(){
		if (mProgress != null && !mProgress.isShowing()) {
			mProgress.show();
		}
	}
	
	private void close(){
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}
	
	private String getPath(String url){
		// Keeps everything after the last slash; for example, ".../dir/clip.mp4" maps to
		// "<external storage>/yeyvideo/clip.mp4".
		String name = url.substring(url.lastIndexOf("/")+1,url.length());
		return Environment.getExternalStorageDirectory()+"/yeyvideo/"+name;
	}
	
	/**
	 * The maximum is 100, so the values passed to setProgress are percentages from 0 to 100.
	 */
	private void progressDiaog(){
		mProgress = new ProgressDialog(this);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setIcon(R.drawable.ic_launcher);
		mProgress.setTitle("正在缓冲，请稍后。。。。");
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setMax(100);
	}
	
	/**
	 * mProgress is used here without a null check, so initViews must create the dialog before any
	 * messages arrive.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each update carries a DownInfo whose progress value is set on the dialog.
			case DownFileUtils.NOTIFICATION_UPDATE:
				DownInfo info = (DownInfo) msg.obj;
				mProgress.setProgress(info.getProgresss());
				break;
			case 2000:
				playVideo(cachePath);
				close();
				break;
			}
		};
	};
	
	private void playVideo(String path){
		if (path != "") {
			videoView.setVideoURI(Uri.parse(path));
		    videoView.setMediaController(new MediaController(this));
		    videoView.requestFocus();
		    videoView.start();
		    videoView.isPlaying();
		}
		    
	}
	
	private void initViews() {
		this.getTv_title().setText("播放");
		this.getBtn_right().setVisibility(View.GONE);
		this.getBtn_toright().setVisibility(View.GONE);
		// The dialog is created here but shown only through show(), which does nothing while
		// mProgress is null.
		progressDiaog();
	}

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
