/*
 * Pop-up that offers photo, audio and video choices and reports the tapped one to a registered
 * MediaDialogInterface. Each tap first dismisses the dialog, then calls the matching callback
 * method only if a callback has been set, so with none set a tap just closes it.
 */
package com.cybeno.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybeno.teacher.R;

public class MediaDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView tv_photo;
	private TextView tv_audio;
	private TextView tv_video;
	private MediaDialogInterface callback;
	public MediaDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediadialog);
		initViews();
		// A tap outside the dialog closes it without calling any callback.
		setCanceledOnTouchOutside(true);
	}
	private void initViews(){
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_audio = (TextView) findViewById(R.id.tv_audio);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_photo.setOnClickListener(this);
		tv_audio.setOnClickListener(this);
		tv_video.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_photo:
			dismiss();
			if(callback != null)
				callback.photo();
			break;
		case R.id.tv_audio:
			dismiss();
			if(callback != null)
				callback.audio();
			break;
		case R.id.tv_video:
			dismiss();
			if(callback != null)
				callback.video();
			break;
		default:
			break;
		}
	}
	/**
	 * The click handler reads this field at tap time, so it may be set before or after the dialog
	 * is shown.
	 */
	public void setMediaDialogInterface(MediaDialogInterface callback){
		this.callback = callback;
	}
	public interface MediaDialogInterface{
		public void video();
		public void photo();
		public void audio();
	}
}
