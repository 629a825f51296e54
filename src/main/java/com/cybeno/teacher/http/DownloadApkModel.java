/*
 * Asks the server about an app version update, and fetches a given URL, both through JSON response
 * handlers.
 */
package com.cybeno.teacher.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cybeno.teacher.util.HttpUtil;

public class DownloadApkModel extends BaseModel {
	public void chekVersion(Context context,String vercode, int type,
			JsonHttpResponseHandler handler) {
		// The version code, department type and user id all go in the query.
		String url ="http://203.0.113.10:200/api/VersionUpdate?versionId="+vercode+"&departmentType="+type+"&userID="+this.getId();
		HttpUtil.getClient().get(url, handler);
	}

	public void downApk(Context context, String url,
			JsonHttpResponseHandler handler) {
		// The Accept header is added before the get; with loopj, a header added to a client stays
		// on it for later requests.
		HttpUtil.getClient().addHeader("Accept",
				"image/jpeg, image/png, image/gif, application/json, application/xml, */*");
		HttpUtil.getClient().get(url, handler);
	}

}
