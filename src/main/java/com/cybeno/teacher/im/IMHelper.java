package com.cybeno.teacher.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;

/**
 * Sets up the IM client and keeps the IM user name.
 */
public class IMHelper {
	private static IMHelper instance = new IMHelper();
	private SharedPreferences sp;
	private UserProfileManager userProManager;

	private IMHelper() {
	}

	public static IMHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMClient.getInstance().init(context);
		sp = context.getSharedPreferences("im", Context.MODE_PRIVATE);
	}

	/** Saves the name the user signs in to IM with. */
	public void setCurrentUserName(String username) {
		sp.edit().putString("username", username).commit();
	}

	public synchronized UserProfileManager getUserProfileManager() {
		if (userProManager == null) {
			userProManager = new UserProfileManager();
		}
		return userProManager;
	}
}
