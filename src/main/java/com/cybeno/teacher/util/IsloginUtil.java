/*
 * Reports whether a user is logged in, judged only by whether the stored auth token is non-null
 * and non-empty.
 */
package com.cybeno.teacher.util;

import com.cybeno.teacher.GApplication;

public class IsloginUtil {
    private static IsloginUtil instance = null;

    private IsloginUtil() {

    }

    public static IsloginUtil getInstance() {
        if (instance == null) {
            instance = new IsloginUtil();
        }
        return instance;
    }

    public boolean isLogin() {
        String token = GApplication.getInstance().getAuthConfig().getToken();
        if(token != null && !"".equals(token)){
            return true;
        }else{
            // The token is logged only on the false path, where it is null or empty.
            DevLog.e("token:" + token);
            return false;
        }
    }
}
