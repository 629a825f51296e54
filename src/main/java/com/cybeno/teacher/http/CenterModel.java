/*
 * Builds and sends the personal-centre requests: name and password changes, children and their
 * class applications, points mall queries, albums, feedback, category and nursery lookups, default
 * child and avatar. Each method forms a URL, usually tagged with the user id from getId, adds any
 * extra fields, and hands the request to the client from HttpUtil along with the caller's handler.
 * Nothing is returned, so results arrive only through the handler. Numbers and ids are joined
 * straight into the query string, while some text fields go through RequestParams, which the
 * client encodes.
 */
package com.cybeno.teacher.http;

import android.content.Context;

import com.cybeno.teacher.bean.Kids;
import com.cybeno.teacher.bean.RequestFace;
import com.cybeno.teacher.util.HttpUtil;
import com.cybeno.teacher.util.JSONUtil;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class CenterModel extends BaseModel {
	// 修改昵称
	public void center_updateName(String name, GsonHttpResponseHandler handler) {
		// The new name is a RequestParams field, so the client appends it to the GET query with
		// encoding; if getId returned null, string concatenation puts the text "null" after
		// userId=.
		String url = "http://203.0.113.10:200/api/UserModify?userId=" + getId();
		RequestParams params = new RequestParams();
		params.put("username", name);
		HttpUtil.getClient().get(url, params, handler);
	}

	// 修改密码
	public void center_ModifyPwd(String newpwd, String oldpwd,
			GsonHttpResponseHandler handler) {
		// POST with RequestParams sends both passwords as a form-encoded body, leaving only the
		// user id in the URL.
		String url = "http://203.0.113.10:200/api/PassModify?userId=" + getId();
		RequestParams params = new RequestParams();
		params.put("passwordNew", newpwd);
		params.put("passwordOld", oldpwd);
		HttpUtil.getClient().post(url, params, handler);
	}

	// 孩子管理请求的孩子列表
	public void center_ChildManagerList(GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/ChildList?userId=" + getId();
		HttpUtil.getClient().get(url, handler);
	}

	// 孩子管理添加孩子
	public void center_ChildManager_AddChild(Context context, Kids kids,
			GsonHttpResponseHandler handler) {
		// JSONUtil serializes the child to JSON, which becomes the raw request body with an
		// application/json content type; this post overload needs the Context.
		String url = "http://203.0.113.10:200/api/ChildSave";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONUtil.getInstance().getString(kids),
					"utf-8");
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the exception is only printed, and entity is still null when
			// it is handed to post.
			e.printStackTrace();
		}
		HttpUtil.getClient().post(context, url, entity, "application/json",
				handler);
	}

	// 孩子管理修改孩子
	public void center_ChildManager_ModifyChild(Context context, Kids kids,
			GsonHttpResponseHandler handler) {
		// Uses the same JSON-body flow as adding a child; only the endpoint differs.
		String url = "http://203.0.113.10:200/api/ChildModify";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONUtil.getInstance().getString(kids),
					"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil.getClient().post(context, url, entity, "application/json",
				handler);
	}

	// 孩子管理申请新班级
	public void center_ChildManager_ApplyClass(String childid, String yey,
			String classname, String remind, GsonHttpResponseHandler handler) {
		// Every field here, the free-text remark included, is concatenated into the query as it
		// stands, without the encoding that RequestParams fields get.
		String url = "http://203.0.113.10:200/api/ClassSave?userId=" + getId()
				+ "&kidsId=" + childid + "&nurseryId=" + yey + "&classId="
				+ classname + "&remark=" + remind;
		HttpUtil.getClient().get(url, handler);
	}

	// 修改班级
	public void center_ChildManager_ClassModify(String childid, String yey,
			String classname, String remind, GsonHttpResponseHandler handler) {
		// Uses the same query layout as the class application, sent to the modify endpoint.
		String url = "http://203.0.113.10:200/api/ClassModify?userId=" + getId()
				+ "&kidsId=" + childid + "&nurseryId=" + yey + "&classId="
				+ classname + "&remark=" + remind;
		HttpUtil.getClient().get(url, handler);
	}

	/********************* 积分 ****************************/
	public void center_IntegralExchange(int type, int page,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/IntegralExchange?userId=" + getId()
				+ "&type=" + type + "&page=" + page;
		HttpUtil.getClient().get(url, handler);
	}

	public void center_IntegralShoppingMall(int type, int page, int bigType,
			int littleType, String goodsname, int sectionstart, int sectionend,
			GsonHttpResponseHandler handler) {
		// All filters, the commodity name included, go straight into the query; for example type
		// 1, page 2 and largeClass 3 give "&type=1&page=2&largeClass=3" after the user id.
		String url = "http://203.0.113.10:200/api/IntegralInfo?userId=" + getId()
				+ "&type=" + type + "&page=" + page + "&largeClass=" + bigType
				+ "&smallClass=" + littleType + "&commodityName=" + goodsname
				+ "&pointSectionBegin=" + sectionstart + "&pointSectionEnd="
				+ sectionend;
		HttpUtil.getClient().get(url, handler);
	}

	public void center_IntegralSearch(int bigType, int littleType,
			String goodsname, int sectionstart, int sectionend, int page,
			GsonHttpResponseHandler handler) {
		// The numeric filters are concatenated here, while the commodity name is passed below
		// through RequestParams so the client appends it encoded.
		String url = "http://203.0.113.10:200/api/Commodityfilter?userId=" + getId()
				+ "&largeClass=" + bigType + "&smallClass=" + littleType
				+ "&pointSectionBegin="
				+ sectionstart + "&pointSectionEnd=" + sectionend + "&page="
				+ page;
		RequestParams params = new RequestParams();
		params.put("commodityName", goodsname);
		HttpUtil.getClient().get(url, params, handler);
	}

	public void center_IntegralGoodsDetail(String id,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CommodityInfo?commodityId=" + id;
		HttpUtil.getClient().get(url, handler);
	}

	/********************** 相册 ********************************/
	public void center_Album(int page, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/AlbumList?userId=" + getId() + "&page="
				+ page;
		HttpUtil.getClient().get(url, handler);
	}

	public void center_AlbumZan(String albumId, GsonHttpResponseHandler handler) {
		// Liking an album is a POST with no body; both ids are only in the query.
		String url = "http://203.0.113.10:200/api/AlbumCount?userId=" + getId()
				+ "&albumId=" + albumId;
		HttpUtil.getClient().post(url, handler);
	}

	public void center_AlbumCommentList(String albumId,
			GsonHttpResponseHandler handler) {
		// The comment list is also fetched by POST, with both ids in the query.
		String url = "http://203.0.113.10:200/api/AlbumComment?userId=" + getId()
				+ "&albumId=" + albumId;
		HttpUtil.getClient().post(url, handler);
	}

	public void center_ReleaseAlbum(String albumid, String content,
			GsonHttpResponseHandler handler) {
		// The album id goes in the query and the text goes in the form body of the POST.
		String url = "http://203.0.113.10:200/api/AlbumSave?userId=" + getId()
				+ "&albumId=" + albumid;
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtil.getClient().post(url, params, handler);
	}

	/******************** 微吧 ************************/
	public void center_MyWeibo(int page, GsonHttpResponseHandler handler) {
		// 请求我的微博列表
		String url = "http://203.0.113.10:200/api/MyWeibo?userId=" + getId() + "&page="
				+ page;
		HttpUtil.getClient().post(url, handler);
	}

	/********************* 意见反馈 *****************************/
	public void center_feedback(String content, GsonHttpResponseHandler handler) {
		// The feedback text is a RequestParams field on a GET, so it ends up encoded in the query
		// string.
		String url = "http://203.0.113.10:200/api/FeedbackSave?userId=" + getId();
		RequestParams params = new RequestParams();
		params.put("feedback", content);
		HttpUtil.getClient().get(url, params, handler);
	}

	// 获取大分类列表
	public void center_bigTypes(GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/LargeClass?typeId=2";
		HttpUtil.getClient().get(url, handler);
	}

	// 根据大分类id获取小分类列表
	public void center_littleTypes(int key, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/SmallClass?largeClass=" + key;
		HttpUtil.getClient().get(url, handler);
	}

	// 请求所有幼儿园列表
	public void center_yeyList(String name, int page,
			GsonHttpResponseHandler handler) {
		// The nursery name filter is sent as an encoded parameter next to the page number; no user
		// id is attached.
		String url = "http://203.0.113.10:200/api/NurseryAll?page=" + page;
		RequestParams params = new RequestParams();
		params.put("nurname", name);
		HttpUtil.getClient().get(url, params, handler);
	}

	// 请求幼儿园所有班级列表
	public void center_classList(String nurid, String classname, int page,
			GsonHttpResponseHandler handler) {
		// Nursery id and page go in the query, and the class name is passed as an encoded
		// parameter.
		String url = "http://203.0.113.10:200/api/ClassAll?nurid=" + nurid
				+ "&page=" + page;
		RequestParams params = new RequestParams();
		params.put("classname", classname);
		HttpUtil.getClient().get(url, params, handler);
	}

	// 设置默认孩子
	public void setDefaultChild(String defaultkid,
			GsonHttpResponseHandler handler) {
		// This endpoint spells the key as lower-case userid, unlike most requests in this class.
		String url = "http://203.0.113.10:200/api/DefaultKidModify?userid=" + getId()
				+ "&defaultkid=" + defaultkid;
		HttpUtil.getClient().get(url, handler);
	}
	
	
    // 更新头像地址
	public void modifyFace(Context context, String urlString,
			GsonHttpResponseHandler handler) {
		// Integer.parseInt throws NumberFormatException to the caller, before any request is sent,
		// when getId is null or not numeric. RequestFace then supplies both the URL and the JSON
		// entity.
		int id = Integer.parseInt(getId());
		RequestFace bean = new RequestFace(id, urlString);
		HttpUtil.getClient().post(context, bean.getUrl(), bean.getEntity(), "application/json",
				handler);
	}

}
