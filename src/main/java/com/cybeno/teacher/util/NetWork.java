package com.cybeno.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork {
	private NetWork() {
	}

	/** True only while the active network is Wi-Fi and connected. */
	public static boolean isWifi(Context context) {
		NetworkInfo info = NetworkUtils.getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
