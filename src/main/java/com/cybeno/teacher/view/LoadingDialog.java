package com.cybeno.teacher.view;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message, shown while a request runs. */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCanceledOnTouchOutside(false);
	}
}
