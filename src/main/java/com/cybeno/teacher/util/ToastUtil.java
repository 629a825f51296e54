/*
 * Shows short messages through two reused toast objects instead of creating a new toast for each
 * message. show reuses one instance Toast and replaces its text. showTips reuses a static
 * TipsToast that is created once from the first context and text.
 */
package com.cybeno.teacher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

	private static final String TAG = "ToastUtil";

	public final static int TOAST_SUCESS = 0;

	public final static int TOAST_WARING = 1;

	public final static int TOAST_FELIA = 2;

	public final static int TOAST_SMILE = 3;

	public final static int TOAST_REC = 5;
	private Toast toast;
	/**
	 * Created eagerly at class load, so getInstance needs no locking.
	 */
	private static ToastUtil instance = new ToastUtil();
	private static TipsToast tipsToast;

	private ToastUtil() {

	}

	public static ToastUtil getInstance() {

		return instance;
	}

	@SuppressLint("ShowToast")
	public void show(Context context, String text) {
		try {
			if (context != null && text != null) {
				if (toast == null) {
					toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				} else {
					toast.setText(text);
					toast.setDuration(Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		} catch (NullPointerException e) {
			Log.e(TAG, "toast内容为空");
		}
	}

	/**
	 * On later calls, versions before ICE_CREAM_SANDWICH cancel the existing tip first. The text
	 * is set after show, and iconType does not change the result because only the default branch
	 * exists.
	 */
	public void showTips(Context context, int iconType, String tips) {
		if (context != null && tips != null) {
			if (tipsToast != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					tipsToast.cancel();
				}

			} else {
				tipsToast = TipsToast.makeText(context, tips,
						Toast.LENGTH_SHORT);
			}

			tipsToast.show();
			switch (iconType) {
			default:
				tipsToast.setText(tips);
				break;
			}
		}
	}
}
