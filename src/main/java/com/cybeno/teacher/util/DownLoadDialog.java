/*
 * Offers an update in a dialog and, when the positive button is pressed, downloads the APK on a
 * new thread into the file that DownLoadApkFileOption names. Each step goes to a
 * DownloadNotification: progress after every chunk, then success with the file, or failure. With
 * disable set, back presses do not close the dialog and only the update button appears.
 */
package com.cybeno.teacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cybeno.teacher.view.DownloadNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新对话框: shows what the new version brings; on confirm the APK is downloaded in the
 * background with its progress in the notification bar, then handed to the installer. When the
 * running version is disabled the dialog cannot be dismissed without updating.
 */
public class DownLoadDialog extends AlertDialog {
	private Context context;
	private String url;
	private int length;

	public DownLoadDialog(Context context, String url, int length, String message, boolean disable) {
		super(context);
		this.context = context;
		this.url = url;
		this.length = length;
		setTitle("发现新版本");
		setMessage(message);
		setCancelable(!disable);
		setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoad();
			}
		});
		if (!disable) {
			setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
		}
	}

	private void downLoad() {
		final DownloadNotification notification = new DownloadNotification(context);
		notification.initNotification();
		notification.initNotify();
		final File file = new File(DownLoadApkFileOption.getinstance().getSavePath(),
				DownLoadApkFileOption.getinstance().getFileName(context));
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					// Content-Length is -1 when the server leaves it out, so the length given to
					// the constructor serves as the total.
					int fileSize = conn.getContentLength() > 0 ? conn.getContentLength() : length;
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					// progress starts at -1, so the first chunk never matches the previous
					// percent.
					int ch, downloaded = 0, progress = -1;
					while ((ch = is.read(buffer)) != -1) {
						fos.write(buffer, 0, ch);
						downloaded += ch;
						// The multiplication is done in long so large files do not overflow.
						// 30,000,000 bytes times 100 is past int range, while 15,000,000 of
						// 30,000,000 gives 50.
						int newProgress = (int) (downloaded * 100L / fileSize);
						notification.updateNotification(downloaded, fileSize, progress, newProgress);
						progress = newProgress;
					}
					fos.close();
					is.close();
					conn.disconnect();
					notification.downLoadSuccess(file);
				} catch (Exception e) {
					e.printStackTrace();
					notification.downFailer();
				}
			}
		}.start();
	}
}
