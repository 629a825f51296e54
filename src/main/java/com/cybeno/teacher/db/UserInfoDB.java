/*
 * Stores the signed-in user as one string under the key "userinfo" in the private "user.db"
 * preferences and parses it back into a User with JSONUtil. Writes and removals use commit(), so
 * they finish before the call returns.
 */
package com.cybeno.teacher.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.JSONUtil;

public class UserInfoDB {
	static final String regularEx = "|";
	private SharedPreferences sp;

	public UserInfoDB(Context context) {
		sp = context.getSharedPreferences("user.db",
				Context.MODE_PRIVATE);
	}

	public void setUserInfo(String info) {
		Editor et = sp.edit();
		et.putString("userinfo", info);
		et.commit();
	}
	public User getUserInfo() {
		User user  = null;
		// A missing key comes back as the empty default, so getUserInfo returns null without
		// trying to parse.
		String  jsonStr =sp.getString("userinfo", "");
		if("".equals(jsonStr)||null==jsonStr){
			return user;
		}else{
		// Whatever JSONUtil returns for the stored text is passed straight to the caller.
		user=JSONUtil.getInstance().getObject(jsonStr,User.class);
        if (user != null) {
            DevLog.e("非空");  
        }
       return user;
		}
	}

    public void removeUserInfo() {
        try {
        	Editor et = sp.edit();
    		et.remove("userinfo");
    		et.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	public SharedPreferences getSp() {
		return sp;
	}

}
