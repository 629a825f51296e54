/*
 * Runs a DownFileUtils download on a new thread and mirrors its progress in a status-bar
 * notification. While reading, the worker thread posts NOTIFICATION_UPDATE messages with a
 * DownInfo. When it finishes, it posts SUCCESS or FAILER depending on whether a path came back.
 * The handler field passes each message to DownloadFileNotification. That Handler is built with
 * the no-argument constructor, so it binds to the Looper of the thread that creates this object;
 * construct it on a thread that has one, such as the main thread.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cybeno.teacher.bean.DownInfo;
import com.cybeno.teacher.bean.UrlType;
import com.cybeno.teacher.view.DownloadFileNotification;

/**
 * 通知栏下载提示
 * @ClassName:DownLoadToNotify
 * @PackageName:com.cybeno.teacher.util
 */
public class DownLoadToNotify {

	private DownloadFileNotification downloadNotification=null;//文件下载Notify
	private UrlType bean=null;
	public DownLoadToNotify(Context context, UrlType bean) {
		this.bean=bean;
		if(downloadNotification==null){
			downloadNotification=new DownloadFileNotification(context);
			downloadNotification.initNotification();
		}
	}
	
	public void toDownLoad(){
		new Thread(){
			@Override
			public void run() {
				// Called on the worker thread, before any progress message is sent.
				downloadNotification.initNotify(bean.getLength(), bean.getUrlName());
				DownFileUtils util=new DownFileUtils();
				String path=util.download(bean.getUrlString(), bean.getLength(), handler,bean.getType());
				// A null path covers both a non-200 reply and an exception inside download.
				handler.sendEmptyMessage(path!=null?DownFileUtils.NOTIFICATION_SUCCESS:DownFileUtils.NOTIFICATION_FAILER);
			}
		}.start();
	}
	
	/**
	 * Messages from the worker thread are handled on this Handler's looper thread, so notification
	 * updates are not made from the download thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownFileUtils.NOTIFICATION_UPDATE:
				DownInfo info=(DownInfo) msg.obj;
				// Each update reuses bean's display name; sizes and percentages come from the
				// DownInfo built in DownFileUtils.
				downloadNotification.updateNotification(bean.getUrlName(),info.getDownloaded(),info.getLength(),info.getTempProgress(),info.getProgresss());
				break;
			case DownFileUtils.NOTIFICATION_SUCCESS:
				downloadNotification.downLoadSuccess(bean.getLength());
				break;
			case DownFileUtils.NOTIFICATION_FAILER:
				downloadNotification.downFailer();
				break;
			default:
				break;
			}
		};
	};

	
}
