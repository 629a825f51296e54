package com.cybeno.teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login data kept in SharedPreferences: the token with the time it was set (HttpUtil drops a
 * token older than 14 days), the password and the time of the last daily sign-in.
 */
public class AuthCacheConfig {
	private SharedPreferences sp;

	public AuthCacheConfig(Context context) {
		sp = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
	}

	/** null while none is stored. */
	public String getToken() {
		return sp.getString("token", null);
	}

	/** Also records now as the login time. */
	public void setToken(String token) {
		sp.edit().putString("token", token).putLong("login_time", System.currentTimeMillis()).commit();
	}

	public void removeToken() {
		sp.edit().remove("token").commit();
	}

	/** 0 while none is stored. */
	public long getLoginTime() {
		return sp.getLong("login_time", 0);
	}

	public void removeLoginTime() {
		sp.edit().remove("login_time").commit();
	}

	public void setPassword(String password) {
		sp.edit().putString("p", password).commit();
	}

	/** Time of the last daily sign-in, 0 if never. */
	public long getLiastTime() {
		return sp.getLong("last_time", 0);
	}

	public void setLastTime(long time) {
		sp.edit().putLong("last_time", time).commit();
	}
}
