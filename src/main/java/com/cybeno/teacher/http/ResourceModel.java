/*
 * Uploads image files from local paths to one picture endpoint as multipart form data, either a
 * list of files under generated keys or a single file under the key file, posting with the
 * caller's Context and JsonHttpResponseHandler.
 */
package com.cybeno.teacher.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 资源上传
 * 
 */
public class ResourceModel {

	/**
	 * 上传多张图片
	 * 
	 * @param files
	 * @param responseHandler
	 */
	public void uploadPropertyFiles(Context context, List<String> files,
			JsonHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < files.size(); i++) {
			DevLog.e("------------------:" + i + ":--" + files.get(i));
			try {
				// Each key joins the current millisecond time and the index, e.g. time 1000 with
				// i=2 gives "10002", so files added within the same millisecond still get distinct
				// keys.
				String name = System.currentTimeMillis() + "" + i;
				params.put(name, new File(files.get(i)));
				DevLog.e("------------------:" + i + ":--" + files.get(i));
			} catch (FileNotFoundException e) {
				// A missing file is skipped, and the post still goes ahead with the others.
				e.printStackTrace();
			}
		}
		String url = "http://203.0.113.10:200/api/PicturePost";
		HttpUtil.getClient().post(context, url, params, responseHandler);
	}

	/**
	 * 上传单张图片
	 * 
	 * @param filePath
	 * @param responseHandler
	 */
	public void uploadPropertyFiles(Context context, String filePath,
			JsonHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();

		}
		String url = "http://203.0.113.10:200/api/PicturePost";
		HttpUtil.getClient().post(context, url, params, responseHandler);
	}
}
