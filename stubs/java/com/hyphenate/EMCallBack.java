/*
 * Stand-in for the Hyphenate IM SDK, a chat and sign-in service that can't be had here: the result
 * callback of the SDK's asynchronous calls (login, logout).
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
