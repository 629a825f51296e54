/*
 * Stand-in for the Hyphenate IM SDK, a chat and sign-in service that can't be had here: the chat
 * UI's user entry, here only its user name.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
	private String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
