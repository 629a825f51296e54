package com.cybeno.teacher.im;

/**
 * Profile of the user signed in to IM.
 */
public class UserProfileManager {
	/**
	 * Refreshes the signed-in user's profile. The IM stand-in knows only the user name, so there
	 * is nothing to fetch.
	 */
	public void asyncGetCurrentUserInfo() {
	}
}
