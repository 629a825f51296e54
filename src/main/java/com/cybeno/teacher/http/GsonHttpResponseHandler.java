package com.cybeno.teacher.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands every answer to the JsonResponseInter as text: JSON objects, arrays and plain strings go
 * to onSuccess, failures to onFailure with the body, or the error text when there is no body.
 */
public class GsonHttpResponseHandler extends JsonHttpResponseHandler {
	private Context context;
	private JsonResponseInter inter;
	/** Whether the caller wants a loading dialog while the request runs. */
	private boolean isShowDialog;

	public GsonHttpResponseHandler(Context context, JsonResponseInter inter, boolean isShowDialog) {
		this.context = context;
		this.inter = inter;
		this.isShowDialog = isShowDialog;
		// Plain text bodies then reach onSuccess(String) instead of failing as non-JSON.
		setUseRFC5179CompatibilityMode(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		inter.onSuccess(statusCode, String.valueOf(response));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		inter.onSuccess(statusCode, String.valueOf(response));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		inter.onSuccess(statusCode, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		inter.onFailure(statusCode, text(errorResponse, throwable));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		inter.onFailure(statusCode, text(errorResponse, throwable));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		inter.onFailure(statusCode, responseString);
	}

	/** The body's text, else the error's text, else null (no body and no throwable). */
	private static String text(Object body, Throwable throwable) {
		return body != null ? body.toString() : throwable != null ? throwable.toString() : null;
	}
}
