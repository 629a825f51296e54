package com.cybeno.teacher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks whether to go on without Wi-Fi; the answer goes to the WifiDialogInterface. */
public class IsWifiDialog extends AlertDialog {
	private WifiDialogInterface wifiInterface;

	public IsWifiDialog(Context context) {
		super(context);
		setTitle("提示");
		setMessage("当前不是WiFi网络，继续上传将消耗手机流量，是否继续？");
		setButton(BUTTON_POSITIVE, "继续", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (wifiInterface != null) {
					wifiInterface.goon();
				}
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (wifiInterface != null) {
					wifiInterface.cancel();
				}
			}
		});
	}

	public void setWifiDialogInterface(WifiDialogInterface wifiInterface) {
		this.wifiInterface = wifiInterface;
	}

	public interface WifiDialogInterface {
		/** The user chose to go on over the mobile network. */
		void goon();

		void cancel();
	}
}
