/*
 * Sends teacher-expert requests for the current user, all as GET with the user id from getId in
 * the query: list, like, comment list, comment and post. Where text is sent, the client appends it
 * to the query string as an encoded content parameter rather than placing it in a body.
 */
package com.cybeno.teacher.http;

import com.cybeno.teacher.util.HttpUtil;
import com.loopj.android.http.RequestParams;

public class ExpertModel extends BaseModel {

	/**
	 * The type argument is sent as classId, and page selects the result page.
	 */
	public void expert_List(String type, int page,
			GsonHttpResponseHandler handler) {
		// 老师专家列表接口
		String url = "http://203.0.113.10:200/api/ExpertList?userId=" + getId()
				+ "&classId=" + type + "&page=" + page;
		HttpUtil.getClient().get(url, handler);
	}

	public void expert_zan(String expertid, GsonHttpResponseHandler handler) {
		// 老师专家点赞接口
		String url = "http://203.0.113.10:200/api/ExpertCount?userId=" + getId()
				+ "&expertid=" + expertid;
		HttpUtil.getClient().get(url, handler);
	}

	public void expert_commentlist(String expertid,
			GsonHttpResponseHandler handler) {
		// 老师专家评论列表接口
		String url = "http://203.0.113.10:200/api/ExpertComment?userId=" + getId()
				+ "&expertid=" + expertid;
		HttpUtil.getClient().get(url, handler);
	}

	public void expert_releaseComment(String expertid, String content,
			GsonHttpResponseHandler handler) {
		// 老师专家发评论接口
		String url = "http://203.0.113.10:200/api/ExpertSave?userId=" + getId()
				+ "&expertid=" + expertid;
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().get(url, params, handler);
	}

	public void expert_releaseWeibo(String type, String content,
			GsonHttpResponseHandler handler) {
		// 老师专家发布接口
		String url = "http://203.0.113.10:200/api/ExpertPost?userId=" + getId()
				+ "&type=" + type;
		// type goes straight into the query, while the content parameter is encoded and appended
		// by the client.
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().get(url, params, handler);
	}
}
