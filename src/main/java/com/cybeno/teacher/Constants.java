/*
 * Shared compile-time keys, intent action names, chat-type codes, server base addresses, message
 * codes and file names that other classes refer to. Every reader and writer of a key has to use
 * the same constant, so changing a value changes it for all of them.
 */
package com.cybeno.teacher;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class Constants {
	/**
	 * Intent action strings; a sender and its receivers match only while they use the same
	 * constant.
	 */
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	/**
	 * Chat type codes 1, 2 and 3 for single, group and chat room; the three values must stay
	 * distinct.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	public static final String EXTRA_USER_ID = "userId";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static final String WEIXIN_SECRETKEY = "YOUR_WEIXIN_SECRETKEY";
	public static final String WEIXIN_ID = "YOUR_WEIXIN_ID";
	/**
	 * Base addresses; the upload paths below append "media" to them directly, so each base has to
	 * end with a slash.
	 */
	public static final String HOST = "http://203.0.113.10:200/api/";
	public static final String USERROLE_URL = "http://203.0.113.10:200/api/api/";
	public static final String PUBLICROLE_URL = "http://203.0.113.10:200/api/api/public/";
	public static final String PUBLICROLE_NOAUTHO = "http://203.0.113.10:200/api/api/";
	public static final String IMAGE_HOST = "http://203.0.113.20/jeefw/";
	/**
	 * UP_IMAGE builds on the user-role base and UP_IMAGE2 on the public base. Both are joined at
	 * compile time from static final strings.
	 */
	public static final String UP_IMAGE = USERROLE_URL + "media";
	public static final String UP_IMAGE2 = PUBLICROLE_URL + "media";
	public static final String GETIMAGE = "http://203.0.113.20/jeefw/api/public/media/";
	public static final String FIRST = "First12";
	public static final boolean iscanelUp_App = true;
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	/**
	 * Attribute keys for chat messages; code that sets an attribute and code that reads it have to
	 * use the same constant.
	 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String MESSAGE_ATTR_AT_MSG = "em_at_message";

	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	// 版本更新的提醒框
	public static final int MESSAGE_SHOW_VERSION_DIALOG2 = 12;
	// 取消更新

	public static final int MESSAGE_CANEL_UP_APK = 15;
	public static final String APK_NAME = "ctp.apk";
	public static final String CHAT_CACHE = "CHAT_CACHE";
}
