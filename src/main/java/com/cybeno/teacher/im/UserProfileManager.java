package com.cybeno.teacher.im;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Keeps the profile of the user signed in to IM.
 */
public class UserProfileManager {
	private EaseUser currentUser;

	/**
	 * Refreshes the signed-in user's profile. The IM stand-in knows only the user name, so there
	 * is nothing to fetch and this finishes at once.
	 */
	public void asyncGetCurrentUserInfo() {
		currentUser = new EaseUser(EMClient.getInstance().getCurrentUser());
	}
}
