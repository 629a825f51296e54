package com.cybeno.teacher.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.VersionsInfo;
import com.cybeno.teacher.http.DownloadApkModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;

public class CheckVersionUpdateUtils {
	private static final int TODOWNLOAD_DIALOG = 10;

	private Context context;
	private int clientCode = 0;
	private String versionname;
	private DownloadApkModel apkModel;
	private VersionsInfo info = null;
	private String url = null;
	private int length = 0;

	/**
	 * Created without a Looper argument, so it runs on the thread that constructed this object,
	 * which must have a Looper; the dialog and the toast appear there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TODOWNLOAD_DIALOG:
				DownLoadDialog downDialog = new DownLoadDialog(context, url,
						length, info.getVersionsMessage(), info.isDisable());
				downDialog.show();
				break;
			// Message 3 shows a network-error toast instead of the dialog.
			case 3:
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public CheckVersionUpdateUtils(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 版本检测更新
	 * 
	 * @param type
	 *            为1时表示如果当前已是最新版本需要提示用户
	 * 
	 *            为0时表示不需要提示当前已是最新版本
	 * */
	public void initViersion(final int type) {
		try {
			clientCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			versionname = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			check(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测版本，有新版本更新或版本禁用时弹出下载对话框
	 * 
	 */
	private void check(final int type) {
		apkModel = new DownloadApkModel();
		apkModel.chekVersion(context, versionname, 1,
				new GsonHttpResponseHandler(context,
						new JsonResponseInter() {

							@Override
							public void onSuccess(int statusCode,
									String successJson) {
								if (successJson != null) {
									Gson gson = new Gson();
									ResponseBeanUtils<VersionsInfo> bean = gson
											.fromJson(
													successJson,
													new TypeToken<ResponseBeanUtils<VersionsInfo>>() {
													}.getType());
									// The fields are set before the message is sent, so the
									// handler reads the new values.
									if (bean != null && bean.isStatus()) {
										info = bean.getData();
										url = info.getAPKUrlString();
										length = info.getVersionslength();
										handler.sendEmptyMessage(TODOWNLOAD_DIALOG);
									} else {
										// A null reply and a false status both count as already up
										// to date, and only type 1 tells the user.
										if(type==1){
											ToastUtil.getInstance().show(context,
													"当前已是最新版本！");
										}
									}
								} else {
									if(type==1){
										ToastUtil.getInstance().show(context,
												"当前已是最新版本！");
									}
								}
							}

							// A failed request shows nothing and leaves the fields as they were.
							@Override
							public void onFailure(int statusCode, String errJson) {

							}

						}, false));

	}

}
