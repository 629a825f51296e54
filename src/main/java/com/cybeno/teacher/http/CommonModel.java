/*
 * Sends the shared comment-list, comment and like requests for many content kinds, plus microblog
 * posting and roll-picture lookups. In getCommonList, comment and zan, the int type picks the
 * endpoint and its id key, and each of them sends a GET carrying the user id from getId. Types 6,
 * 7 and 8 share the community endpoint, and types 9 and 10 share the expert one. releaseWeiBo
 * delegates URL and body building to RequestWebBoBean and posts JSON.
 */
package com.cybeno.teacher.http;

import android.content.Context;

import com.cybeno.teacher.bean.RequestWebBoBean;
import com.cybeno.teacher.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CommonModel extends BaseModel {
	// 评论通用请求列表
	public void getCommonList(int type, String typeid, int page,
			GsonHttpResponseHandler handler) {
		String url = null;
		// A type outside 0 to 12 matches no case, so url stays null and is still passed to get.
		switch (type) {
		case 0:
			// 新闻接口
			url = "http://203.0.113.10:200/api/NewsComment?userid=" + getId()
					+ "&newId=" + typeid + "&page=" + page;
			break;
		case 1:
			// 系统公告和活动公告接口
			url = "http://203.0.113.10:200/api/ActionComment?userid=" + getId()
					+ "&noticeId=" + typeid + "&page=" + page;
			break;
		case 2:
			// 名师介绍接口
			url = "http://203.0.113.10:200/api/TeacherComment?userid=" + getId()
					+ "&teacherId=" + typeid + "&page=" + page;
			break;
		case 3:
			// 园园动态接口
			url = "http://203.0.113.10:200/api/PreSchoolComment?userid=" + getId()
					+ "&preschoolId=" + typeid + "&page=" + page;
			break;
		case 4:
			// 故事接口
			url = "http://203.0.113.10:200/api/StoryComment?userid=" + getId()
					+ "&storyId=" + typeid + "&page=" + page;
			break;
		case 5:
			// 动画接口

			url = "http://203.0.113.10:200/api/CartoonComment?userid=" + getId()
					+ "&cartoonId=" + typeid + "&page=" + page;
			break;
		// Cases 6, 7 and 8 build the same community URL, so those three types send identical
		// requests; cases 9 and 10 below do the same for experts.
		case 6:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityComment?userid=" + getId()
					+ "&communityId=" + typeid + "&page=" + page;
			break;
		case 7:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityComment?userid=" + getId()
					+ "&communityId=" + typeid + "&page=" + page;
			break;
		case 8:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityComment?userid=" + getId()
					+ "&communityId=" + typeid + "&page=" + page;
			break;
		case 9:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertComment?userid=" + getId()
					+ "&expertId=" + typeid + "&page=" + page;
			break;
		case 10:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertComment?userid=" + getId()
					+ "&expertId=" + typeid + "&page=" + page;
			break;
		case 11:
			// 相册评论列表
			url = "http://203.0.113.10:200/api/AlbumComment?userid=" + getId()
					+ "&albumId=" + typeid + "&page=" + page;
			break;
		// Case 12 uses the capitalised userId key and omits page, so every page value produces the
		// same request.
		case 12:
			// 医教接口
			url = "http://203.0.113.10:200/api/MedicalEducationComment?userId=" + getId()
					+ "&medId=" + typeid;
			break;
		}
		HttpUtil.getClient().get(url, handler);
	}

	// 发评论请求列表
	public void comment(int type, String typeid, String content, int replyto,
			GsonHttpResponseHandler handler) {
		String url = null;
		// The numbering matches getCommonList, but each case targets the save endpoint and adds
		// replyto as replyId.
		switch (type) {
		case 0:
			// 新闻接口
			url = "http://203.0.113.10:200/api/NewsSave?userid=" + getId()
					+ "&newId=" + typeid + "&replyId="
					+ replyto;
			break;
		case 1:
			// 系统公告和活动公告接口
			url = "http://203.0.113.10:200/api/ActionSave?userid=" + getId()
					+ "&noticeId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 2:
			// 名师介绍接口
			url = "http://203.0.113.10:200/api/TeacherSave?userid=" + getId()
					+ "&teacherId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 3:
			// 园园动态接口
			url = "http://203.0.113.10:200/api/PreSchoolSave?userid=" + getId()
					+ "&preschoolId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 4:
			// 故事接口
			url = "http://203.0.113.10:200/api/StorySave?userid=" + getId()
					+ "&storyId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 5:
			// 动画接口
			url = "http://203.0.113.10:200/api/CartoonSave?userid=" + getId()
					+ "&cartoonId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 6:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunitySave?userid=" + getId()
					+ "&communityId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 7:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunitySave?userid=" + getId()
					+ "&communityId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 8:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunitySave?userid=" + getId()
					+ "&communityId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 9:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertSave?userid=" + getId()
					+ "&expertId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 10:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertSave?userid=" + getId()
					+ "&expertId=" + typeid
					+ "&replyId=" + replyto;
			break;
		case 11:
			// 相册发评论接口
			url = "http://203.0.113.10:200/api/AlbumSave?userid=" + getId()
					+ "&albumId=" + typeid
					+ "&replyId=" + replyto;
			break;
		// Type 12 sends no replyId, so replyto has no effect for medical education comments.
		case 12:
			// 医教接口
			url = "http://203.0.113.10:200/api/MedicalEducationSave?userId=" + getId()
					+ "&medId=" + typeid;
			break;
		}
		// For every type the comment text is sent as an encoded "remark" parameter appended to the
		// GET query.
		RequestParams params = new RequestParams();
		params.put("remark", content);
		HttpUtil.getClient().get(url, params, handler);
	}

	// 通用的赞功能
	public void zan(int type, String typeid, GsonHttpResponseHandler handler) {
		String url = null;
		// A like sends only the user id and the target id, using the same type numbering as the
		// list and comment methods.
		switch (type) {
		case 0:
			// 新闻接口
			url = "http://203.0.113.10:200/api/NewsCount?userid=" + getId() + "&newId="
					+ typeid;
			break;
		case 1:
			// 系统公告和活动公告接口
			url = "http://203.0.113.10:200/api/ActionCount?userid=" + getId() + "&noticeId="
					+ typeid;
			break;
		case 2:
			// 名师介绍接口
			url = "http://203.0.113.10:200/api/TeacherCount?userid=" + getId() + "&teacherId="
					+ typeid;
			break;
		case 3:
			// 园园动态接口
			url = "http://203.0.113.10:200/api/PreSchoolCount?userid=" + getId()
					+ "&perschoolId=" + typeid;
			break;
		case 4:
			// 故事接口
			url = "http://203.0.113.10:200/api/StoryCount?userid=" + getId() + "&storyId="
					+ typeid;
			break;
		case 5:
			// 动画接口
			url = "http://203.0.113.10:200/api/CartoonCount?userid=" + getId() + "&cartoonId="
					+ typeid;
			break;
		case 6:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityCount?userid=" + getId()
					+ "&communityId=" + typeid;
			break;
		case 7:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityCount?userid=" + getId()
					+ "&communityId=" + typeid;
			break;
		case 8:
			// 班级社区接口
			url = "http://203.0.113.10:200/api/CommunityCount?userid=" + getId()
					+ "&communityId=" + typeid;
			break;
		case 9:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertCount?userid=" + getId() + "&expertId="
					+ typeid;
			break;
		case 10:
			// 老师专家接口
			url = "http://203.0.113.10:200/api/ExpertCount?userid=" + getId() + "&expertId="
					+ typeid;
			break;
		case 11:
			// 相册点赞接口
			url = "http://203.0.113.10:200/api/AlbumCount?userid=" + getId() + "&albumId="
					+ typeid;
			break;
		// Type 12 again uses the capitalised userId key.
		case 12:
			// 医教接口
			url = "http://203.0.113.10:200/api/MedicalEducationCount?userId=" + getId()
					+ "&medId=" + typeid;
			break;
		}
		HttpUtil.getClient().get(url, handler);
	}

	// 发布微博
	public void releaseWeiBo(Context context, int type, int typeid,
			String content, List<String> images, int ftype,
			GsonHttpResponseHandler handler) {
		// RequestWebBoBean builds both the URL and the JSON body from the user id, text, image
		// list and type values; the post sends that body as application/json and needs the
		// Context.
		String userId = getId();
		RequestWebBoBean bean = new RequestWebBoBean(type, userId, content,
				typeid, images, ftype);
		HttpUtil.getClient().post(context, bean.getUrl(), bean.getEntity(),
				"application/json", handler);
	}

	// 根据分类数据获取轮播图数据
	public void getLB(String modelId, GsonHttpResponseHandler handler) {
		// Hits the same endpoint as getRollPicList, but filters by modelId rather than masterType.
		String url = "http://203.0.113.10:200/api/RollPicList?userId=" + getId()
				+ "&modelId=" + modelId;
		HttpUtil.getClient().get(url, handler);
	}

	// 相册移入回收站
	public void store(String tid, GsonHttpResponseHandler handler) {
		// tid is sent under the oid key, next to the user id.
		String url = "http://203.0.113.10:200/api/AlbumMove?userId=" + getId() + "&oid="
				+ tid;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获得轮播图数据
	 * 
	 * @param type
	 *            数据类型
	 * @param handler
	 */
	public void getRollPicList(String type, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/RollPicList?userId=" + getId()
				+ "&masterType=" + type;
		HttpUtil.getClient().get(url, handler);

	}

}
