/*
 * Configures one shared AsyncHttpClient in a static block and hands it out through getClient,
 * which refreshes its headers from the stored auth config on every call. The token header is set
 * or removed each time. A stored login older than the expiry window clears the saved token and
 * login time before the client is returned. All callers share the same client, so header changes
 * made here affect every request that uses it.
 */
package com.cybeno.teacher.util;

import com.loopj.android.http.AsyncHttpClient;
import com.cybeno.teacher.GApplication;

import java.util.Date;

public class HttpUtil {

    /**
     * Static and shared, so headers added or removed in getClient stay on it for every later
     * caller.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static{
        client.setTimeout(20000);
        client.setEnableRedirects(false);
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        client.setMaxConnections(20);
        // Follow the device's proxy setting, as HttpURLConnection does.
        if(System.getProperty("http.proxyHost") != null){
            // The port defaults to 80 when only the host property is set; a non-numeric port makes
            // Integer.parseInt throw during class initialisation.
            client.setProxy(System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    private HttpUtil(){
    }

    public static AsyncHttpClient getClient(){
        client.addHeader("Accept", "image/jpeg, image/png, image/gif, application/json, application/xml,audio/*,*/*");
        String token = GApplication.getInstance().getAuthConfig().getToken();
        if(token != null && !"".equals(token)){
            client.addHeader("x-auth-token", GApplication.getInstance().getAuthConfig().getToken());
        }else{
            client.removeHeader("x-auth-token");
        }
        // login expires after 14 days
        long timeout = 14 * 24 * 60 * 60 * 1000;
        // 14 days is 1,209,600,000 ms, which fits in an int. A stored login time of 0 or less
        // skips the expiry check entirely.
        if(GApplication.getInstance().getAuthConfig().getLoginTime() > 0){
            if(new Date().getTime() - GApplication.getInstance().getAuthConfig().getLoginTime() > timeout){
                GApplication.getInstance().getAuthConfig().removeLoginTime();
                GApplication.getInstance().getAuthConfig().removeToken();
                // The header was added just above from the old token, so it must be removed here
                // as well.
                client.removeHeader("x-auth-token");
            }
        }
        // Being offline only shows a toast; the client is still returned.
        if(!NetworkUtils.isNetConnected(GApplication.getInstance())){
            ToastUtil.getInstance().show(GApplication.getInstance(), "当前网络不可");
        }
        return client;
    }
}
