/*
 * Stand-in for the Hyphenate IM SDK, a chat and sign-in service that can't be had here: the client
 * entry point. Here login, logout and createAccount succeed at once on the calling thread (the
 * app's backend has already checked the password); the signed-in user name is kept in the app's
 * preferences so it survives a restart, as with the SDK. There are no groups or conversations to load.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
	private static EMClient instance = new EMClient();
	private SharedPreferences sp;

	public static EMClient getInstance() {
		return instance;
	}

	/** Must run before the other calls, as with the SDK. */
	public void init(Context context) {
		sp = context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
	}

	/** null while nobody is signed in. */
	public String getCurrentUser() {
		return sp.getString("user", null);
	}

	/** True from login until logout. */
	public boolean isLoggedInBefore() {
		return getCurrentUser() != null;
	}

	public void login(String username, String password, EMCallBack callback) {
		sp.edit().putString("user", username).commit();
		callback.onSuccess();
	}

	public void logout(boolean unbindToken) {
		sp.edit().remove("user").commit();
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		logout(unbindToken);
		callback.onSuccess();
	}

	/** Accepts every account; it is the backend that keeps the accounts. */
	public void createAccount(String username, String password) throws HyphenateException {
	}

	public EMGroupManager groupManager() {
		return new EMGroupManager();
	}

	public EMChatManager chatManager() {
		return new EMChatManager();
	}

	public static class EMGroupManager {
		/** Nothing to load: the stand-in keeps no groups. */
		public void loadAllGroups() {
		}
	}

	public static class EMChatManager {
		/** Nothing to load: the stand-in keeps no conversations. */
		public void loadAllConversations() {
		}
	}
}
