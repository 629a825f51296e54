/*
 * Sends class-circle requests for the current user: the paged list goes by GET, and posting,
 * liking, listing comments and commenting go by POST, each with the user id from getId in the
 * query. Post and comment text travel as a form field in the POST body, not in the URL.
 */
package com.cybeno.teacher.http;

import com.cybeno.teacher.util.HttpUtil;
import com.loopj.android.http.RequestParams;

public class CommunityModel extends BaseModel {

	// 班级圈列表
	public void community_List(String type, int page,
			GsonHttpResponseHandler handler) {
		// The type argument is sent as classId, so it selects which class's circle is listed; page
		// picks the result page.
		String url = "http://203.0.113.10:200/api/CommunityList?userId=" + getId()
				+ "&classId=" + type + "&page=" + page;
		HttpUtil.getClient().get(url, handler);
	}

	public void community_release(String type, String content,
			GsonHttpResponseHandler handler) {
		// 发布班级圈
		String url = "http://203.0.113.10:200/api/CommunityPost?userId=" + getId()
				+ "&type=" + type;
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().post(url, params, handler);
	}

	public void community_zan(String communityid,
			GsonHttpResponseHandler handler) {
		// 班级圈点赞接口
		String url = "http://203.0.113.10:200/api/CommunityCount?userId=" + getId()
				+ "&communityid=" + communityid;
		// Liking sends no body; both ids are only in the query.
		HttpUtil.getClient().post(url, handler);
	}

	public void community_commentlist(String communityid,
			GsonHttpResponseHandler handler) {
		// 班级圈评论列表接口
		String url = "http://203.0.113.10:200/api/CommunityComment?userId=" + getId()
				+ "&communityid=" + communityid;
		HttpUtil.getClient().post(url, handler);
	}

	public void community_releasecomment(String communityid, String content,
			GsonHttpResponseHandler handler) {
		// 班级圈发评论接口
		String url = "http://203.0.113.10:200/api/CommunitySave?userId=" + getId()
				+ "&communityid=" + communityid;
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().post(url, params, handler);
	}
}
