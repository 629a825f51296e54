/*
 * Callback pair receiving an HTTP status code and raw response text.
 */
package com.cybeno.teacher.http;

public interface JsonResponseInter {
	
	void onSuccess(int statusCode, String response);

	void onFailure(int statusCode, String response);
}
