/*
 * Stand-in for the Hyphenate IM SDK, a chat and sign-in service that can't be had here: the error
 * the SDK's blocking calls throw, carrying an EMError code.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	private int errorCode;

	public HyphenateException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
