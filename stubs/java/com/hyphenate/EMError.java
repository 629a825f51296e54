/*
 * Stand-in for the Hyphenate IM SDK, a chat and sign-in service that can't be had here: the SDK's
 * error codes that the app tells apart.
 */
package com.hyphenate;

public class EMError {
	public static final int NETWORK_ERROR = 2;
	public static final int USER_AUTHENTICATION_FAILED = 202;
	public static final int USER_ALREADY_EXIST = 203;
	public static final int USER_ILLEGAL_ARGUMENT = 205;
}
