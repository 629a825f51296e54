/*
 * Queries ConnectivityManager for the currently active network. Both static methods return a safe
 * default when the context, the service or the active network is missing. HttpUtil.getClient uses
 * isNetConnected to decide whether to show its offline toast.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkUtils instance = null;

    public synchronized static NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * Returns null for a null context, a missing service or no active network. Callers must check
     * for null.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        NetworkInfo result = null;
        if (context != null) {
            ConnectivityManager mConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnMgr != null) {
                result = mConnMgr.getActiveNetworkInfo();
            }
        }
        return result;

    }

    /**
     * True only when an active network exists and reports isAvailable. Each missing step leaves
     * the result false.
     */
    public static boolean isNetConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                if (netInfo != null) {
                    connected = netInfo.isAvailable();
                }
            }
        }
        return connected;
    }


}
