/*
 * Builds and sends the app's requests to one fixed server, one method per endpoint: sign-in,
 * registration and password reset, school content lists and details with likes and comments,
 * sign-in points, and class management. Each method joins a query string onto a fixed base address
 * and path. It then hands the URL and the caller's GsonHttpResponseHandler to the shared client
 * from HttpUtil.getClient() and returns nothing, so results reach the caller only through that
 * handler. All calls except the login, code, registration and reset ones put getId() from
 * BaseModel into the query, under userId or, for song_type, id, so they depend on whatever getId()
 * reads.
 */
package com.cybeno.teacher.http;

import com.cybeno.teacher.util.HttpUtil;
import com.loopj.android.http.RequestParams;

public class IndexModel extends BaseModel {

	/**
	 * 登录
	 * @param username
	 * @param password
	 * @param handler
	 */
	public void login(String username, String password,
			GsonHttpResponseHandler handler) {
		// Only the username goes in the query; the password is sent as a POST form field in
		// params, so it stays out of the URL.
		String url = "http://203.0.113.10:200/api/SystemLogin" + "?username=" + username;
		RequestParams params = new RequestParams();
		params.put("password", password);

		HttpUtil.getClient().post(url, params, handler);
	}
	
	/**
	 * 老师登录
	 * @param username
	 * @param password
	 * @param handler
	 */
	public void loginTeacher(String username, String password,
			GsonHttpResponseHandler handler) {
		// Uses the same endpoint as login and differs only in the fixed departmentType=1 added
		// after the username; for user "a" the URL ends in ?username=a&departmentType=1.
		String url = "http://203.0.113.10:200/api/SystemLogin" + "?username=" + username
				+ "&departmentType=1";
		RequestParams params = new RequestParams();
		params.put("password", password);

		HttpUtil.getClient().post(url, params, handler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @param handler
	 */
	public void getCode(String phone, GsonHttpResponseHandler handler) {
		// Posts with no params, so the phone number in the query is the only data sent. The key is
		// phoneNumber here, PhoneNumber in checkCode and register, and phonenumber in the reset
		// calls, and each is sent exactly as written.
		String url = "http://203.0.113.10:200/api/RegistrationCode" + "?phoneNumber=" + phone;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 验证验证码是否正确
	 * 
	 * @param phone
	 * @param code
	 * @param handler
	 */
	public void checkCode(String phone, String code,
			GsonHttpResponseHandler handler) {
		// Phone and code both go in the query of a POST with no body; the server's answer reaches
		// handler, and this method does not inspect it.
		String url = "http://203.0.113.10:200/api/RegistrationPass"
				+ "?PhoneNumber=" + phone + "&Verification=" + code;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 * @param name
	 * @param password
	 * @param handler
	 */
	public void register(String phone, String name, String password,
			GsonHttpResponseHandler handler) {
		// Phone goes in the query while Username and Password go as form fields; these keys are
		// capitalised here but lower case in pwdReset, so each endpoint's spelling must be kept.
		String url = "http://203.0.113.10:200/api/RegistrationSave"
				+ "?PhoneNumber=" + phone;
		RequestParams params = new RequestParams();
		params.put("Username", name);
		params.put("Password", password);

		HttpUtil.getClient().post(url, params, handler);
	}

	/**
	 * 重置密码
	 * 
	 * @param name
	 * @param phone
	 * @param code
	 * @param pwd
	 * @param handler
	 */
	public void pwdReset(String name, String phone, String code, String pwd,
			GsonHttpResponseHandler handler) {
		// The verification code is sent together with the new password in this one request, under
		// the form key Verification, without a separate checkCode call first.
		String url = "http://203.0.113.10:200/api/ResetSave"
				+ "?phonenumber=" + phone;
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("password", pwd);
		params.put("Verification", code);

		HttpUtil.getClient().post(url, params, handler);
	}

	/**
	 * 获取学校简介
	 * 
	 * @param handler
	 */
	public void getSchoolInfo(GsonHttpResponseHandler handler) {
		// Takes nothing but the handler, so the school is identified only through getId().
		String url = "http://203.0.113.10:200/api/ProfileInfo" + "?userId=" + getId();

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * index顶部切换新闻信息列表获取
	 * 
	 * @param page
	 * @param handler
	 */
	public void news_SchoolNewsList(int page, GsonHttpResponseHandler handler) {

		// page is an int appended in decimal, so page 2 gives NewsList?userId=<id>&page=2; the
		// activity, teacher, knowledge and story lists use the same page pattern.
		String url = "http://203.0.113.10:200/api/NewsList"
				+ "?userId=" + getId() + "&page=" + page;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 新闻详情页面信息
	 * 
	 * @param newsid
	 * @param handler
	 */
	public void news_SchoolInfoDetail(String newsid,
			GsonHttpResponseHandler handler) {
		// The news id goes under the key newId here but newsid in the comment calls; each spelling
		// is sent as written.
		String url = "http://203.0.113.10:200/api/NewsInfo"
				+ "?userId=" + getId() + "&newId=" + newsid;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 新闻点赞
	 * 
	 * @param newsid
	 * @param handler
	 */
	public void news_zan(String newsid, GsonHttpResponseHandler handler) {
		// Sends the like by GET, whereas the activity, teacher, knowledge, story and song likes
		// use POST.
		String url = "http://203.0.113.10:200/api/NewsCount" + "?userId="
				+ getId() + "&newId=" + newsid;

		HttpUtil.getClient().get(url, handler);
	}
	
	/**
	 * 新闻评论列表
	 * 
	 * @param newsid
	 * @param handler
	 */
	public void news_commentList(String newsid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/NewsComment"
				+ "?userId=" + getId() + "&newsid=" + newsid;

		HttpUtil.getClient().get(url, handler);
	}
	
	/**
	 * 新闻的评论
	 * 
	 * @param newsid
	 * @param content
	 * @param handler
	 */
	public void news_releaseComment(String newsid, String content,
			GsonHttpResponseHandler handler) {
		// The comment text goes as a form field named content, whereas the other comment-saving
		// calls put content into the query string.
		String url = "http://203.0.113.10:200/api/NewsSave"
				+ "?userId=" + getId() + "&newsid=" + newsid;
		RequestParams params = new RequestParams();
		params.put("content", content);

		HttpUtil.getClient().post(url, params, handler);
	}
	
	/**
	 * 学校活动列表
	 * 
	 * @param page
	 * @param handler
	 */
	public void active_list(int page, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/ActionList" + "?userId="
				+ getId() + "&page=" + page;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 学校活动详情
	 * 
	 * @param activeid
	 * @param handler
	 */
	public void active_detail(String activeid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/ActiveInfo"
				+ "?userId=" + getId() + "&teacherId=" + activeid;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 学校活动点赞
	 * 
	 * @param activeid
	 * @param handler
	 */
	public void active_zan(String activeid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/ActionCount" + "?userId="
				+ getId() + "&noticeId=" + activeid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 学校活动评论列表
	 * 
	 * @param activeid
	 * @param handler
	 */
	public void active_comment(String activeid, GsonHttpResponseHandler handler) {
		// Fetches the comment list by POST, as the teacher and song comment lists do, while the
		// news, knowledge and story comment lists use GET.
		String url = "http://203.0.113.10:200/api/ActionComment"
				+ "?userId=" + getId() + "&activeid=" + activeid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 学校活动评论
	 * 
	 * @param activeid
	 * @param content
	 * @param handler
	 */
	public void active_commentSave(String activeid, String content,
			GsonHttpResponseHandler handler) {
		// Saves the comment in one request whose query carries both the activity id and the text,
		// with a POST body left empty, the same pattern as the teacher, knowledge, story and song
		// comment saves.
		String url = "http://203.0.113.10:200/api/ActionSave"
				+ "?userId=" + getId() + "&activeid=" + activeid + "&content="
				+ content;

		HttpUtil.getClient().post(url, handler);
	};

	/**
	 * 学校名师列表
	 * 
	 * @param page
	 * @param handler
	 */
	public void teacher_list(int page, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/TeacherList" + "?userId="
				+ getId() + "&page=" + page;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 学校名师详情
	 * 
	 * @param teacherId
	 * @param handler
	 */
	public void teacher_detail(String teacherId, GsonHttpResponseHandler handler) {
		// Teacher details are requested by POST, while news, activity, knowledge, story and song
		// details use GET.
		String url = "http://203.0.113.10:200/api/TeacherInfo"
				+ "?userId=" + getId() + "&teacherId=" + teacherId;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 学校名师点赞
	 * 
	 * @param teacherid
	 * @param handler
	 */
	public void teacher_zan(String teacherid, GsonHttpResponseHandler handler) {

		String url = "http://203.0.113.10:200/api/TeacherCount" + "?userId="
				+ getId() + "&teacherId=" + teacherid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取学校名师评论列表
	 * 
	 * @param teacherid
	 * @param handler
	 */
	public void teacher_commentlist(String teacherid,
			GsonHttpResponseHandler handler) {

		String url = "http://203.0.113.10:200/api/TeacherComment"
				+ "?userId=" + getId() + "&teacherid=" + teacherid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 评论学校名师
	 * 
	 * @param teacherid
	 * @param content
	 * @param handler
	 */
	public void teacher_releasecomment(String teacherid, String content,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/TeacherSave"
				+ "?userId=" + getId() + "&teacherid=" + teacherid
				+ "&content=" + content;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取食谱列表
	 * 
	 * @param handler
	 */
	public void menu_info(GsonHttpResponseHandler handler) {
		// Fetches the recipe list in one call and sends no page value.
		String url = "http://203.0.113.10:200/api/RecipeList" + "?userId="
				+ getId();

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获取学前知识类型列表
	 * 
	 * @param handler
	 */
	public void child_Knowledgetype(GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolCategoryList"
				+ "?userId=" + getId();
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 加载学前知识不同类型的列表信息
	 * 
	 * @param page
	 * @param handler
	 */
	public void child_KnowledgeList(int page, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolList"
				+ "?userId=" + getId() + "&page=" + page;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获取学前知识每个内容的特点
	 * 
	 * @param knowledgeid
	 * @param handler
	 */
	public void child_KnowledgeDetail(String knowledgeid,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolInfo"
				+ "?userId=" + getId() + "&knowledgeid=" + knowledgeid;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 学前知识点赞
	 * 
	 * @param knowledgeid
	 * @param handler
	 */
	public void child_zan(String knowledgeid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolCount" + "?userId="
				+ getId() + "&knowledgeid=" + knowledgeid;
		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取学前知识评论列表
	 * 
	 * @param knowledgeid
	 * @param handler
	 */
	public void child_commentlist(String knowledgeid,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolComment"
				+ "?userId=" + getId() + "&knowledgeid=" + knowledgeid;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 评论学前知识
	 * 
	 * @param knowledgeid
	 * @param content
	 * @param handler
	 */
	public void child_releaseComment(String knowledgeid, String content,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/PreSchoolSave"
				+ "?userId=" + getId() + "&knowledgeid=" + knowledgeid
				+ "&content=" + content;
		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取睡前故事的类型
	 * 
	 * @param handler
	 */
	public void beforeSleep_Type(GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StoryCategoryList"
				+ "?userId=" + getId();
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获取不同类型的睡前故事列表
	 * 
	 * @param page
	 * @param handler
	 */
	public void beforeSleep_list(int page, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StoryList"
				+ "?userId=" + getId() + "&page=" + page;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获取每个存故事内容的特点
	 * 
	 * @param storyid
	 * @param handler
	 */
	public void beforeSleep_detail(String storyid,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StoryInfo"
				+ "?userId=" + getId() + "&storyid=" + storyid;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 睡前故事点赞
	 * 
	 * @param storyid
	 * @param handler
	 */
	public void beforeSleep_zan(String storyid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StoryCount"
				+ "?userId=" + getId() + "&storyid=" + storyid;
		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取睡前故事评论列表
	 * 
	 * @param storyid
	 * @param handler
	 */
	public void beforeSleep_commentlist(String storyid,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StoryComment"
				+ "?userId=" + getId() + "&storyid=" + storyid;
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 评论睡前故事
	 * 
	 * @param storyid
	 * @param content
	 * @param handler
	 */
	public void beforeSleep_releaseComment(String storyid, String content,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/StorySave"
				+ "?userId=" + getId() + "&storyid=" + storyid
				+ "&content=" + content;
		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 获取儿歌视频种类
	 * 
	 * @param handler
	 */
	public void song_type(GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CartoonCategoryList" + "?id="
				+ getId();
		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 获取儿歌列表信息
	 * 
	 * @param handler
	 */
	public void song_list(GsonHttpResponseHandler handler) {
		// Unlike the other list calls, the song list sends no page value, only the user id.
		String url = "http://203.0.113.10:200/api/CartoonList" + "?userId="
				+ getId();

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 儿歌详情获取
	 * 
	 * @param cartoonid
	 * @param handler
	 */
	public void song_detail(String cartoonid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CartoonInfo" + "?userId="
				+ getId() + "&cartoonid=" + cartoonid;

		HttpUtil.getClient().get(url, handler);
	}

	/**
	 * 儿歌点赞
	 * 
	 * @param cartoonid
	 * @param handler
	 */
	public void song_zan(String cartoonid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CartoonCount" + "?userId="
				+ getId() + "&cartoonid=" + cartoonid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 儿歌评论列表
	 * 
	 * @param cartoonid
	 * @param handler
	 */
	public void song_commentlist(String cartoonid, GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CartoonComment" + "?userId="
				+ getId() + "&cartoonid=" + cartoonid;

		HttpUtil.getClient().post(url, handler);
	}

	/**
	 * 儿歌评论
	 * 
	 * @param cartoonid
	 * @param content
	 * @param handler
	 */
	public void song_releasecomment(String cartoonid, String content,
			GsonHttpResponseHandler handler) {
		String url = "http://203.0.113.10:200/api/CartoonSave" + "?userId="
				+ getId() + "&cartoonid=" + cartoonid + "&content=" + content;

		HttpUtil.getClient().post(url, handler);
	}
	
	/**
	 * 签到
	 * 
	 * @param integral
	 * @param handler
	 */
	public void sign_day(int integral,GsonHttpResponseHandler handler) {
		
		// integral becomes the points value, so sign_day(5, h) sends
		// AttendancePoint?userId=<id>&points=5 by GET.
		String url="http://203.0.113.10:200/api/AttendancePoint"+"?userId="+getId()+"&points="+integral;
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/**
	 * 积分列表
	 * 
	 * @param handler
	 */
	public void sing_integral(GsonHttpResponseHandler handler) {
		
		// Reads the points record by GET, sending only getId().
		String url="http://203.0.113.10:200/api/Attendance"+"?userId="+getId();  
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/*
	 * 班级管理列表
	 */
	public void index_classManagerList(String type,int page,GsonHttpResponseHandler handler){
		
		// type is a string placed before page, e.g. type "1" and page 3 give &type=1&page=3;
		// index_applyStudentInfoList uses the same order.
		String url="http://203.0.113.10:200/api/ClassManageList"+"?userId="+getId()+"&type="+type+"&page="+page;
		
		HttpUtil.getClient().get(url, handler);
	};
	 
	/*
	 * 删除学生
	 */
	public void index_classManagerDelete(String studentid,GsonHttpResponseHandler handler){
		// Removes a student with a GET, sending the student id under kidsId, the key shared with
		// the application, invite and class-transfer calls.
		String url = "http://203.0.113.10:200/api/ClassManageDelete"
				+ "?userId=" + getId()+"&kidsId="+studentid;

		HttpUtil.getClient().get(url, handler);
	}
	
	/*
	 * 申请列表
	 */
	public void index_applyStudentInfoList(String type,int page,GsonHttpResponseHandler handler){
		
		String url = "http://203.0.113.10:200/api/ApplicationList"
				+ "?userId=" + getId()+"&type="+type+"&page="+page;
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/*
	 * 申请 接受
	 */
	public void index_shepi(String studentid,GsonHttpResponseHandler handler){
		
		// Hits the same ApplicationSave endpoint as index_applyclassSave but sends no flag, so the
		// server receives only userId and kidsId.
		String url = "http://203.0.113.10:200/api/ApplicationSave"
				+ "?userId=" + getId()+"&kidsId="+studentid;
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/*
	 * 邀请列表
	 */
	public void index_inviteStuInfoList(int page,String title,GsonHttpResponseHandler handler){
		// title goes into RequestParams instead of the URL; on a GET the client adds such params
		// to the query string rather than sending a body.
		String url="http://203.0.113.10:200/api/InviteList"+"?userId="+getId()+"&page="+page;
		RequestParams params=new RequestParams();
		params.put("title", title);
		
		HttpUtil.getClient().get(url, params, handler);
	}
	
	/**
	 * 发送邀请通知给家长
	 * 
	 * @param stuid
	 * @param handler
	 */
	public void index_inviteSave(String stuid,GsonHttpResponseHandler handler) {
		
		// Sends one invitation for one kidsId by GET, so inviting several students takes one call
		// each.
		String url="http://203.0.113.10:200/api/InviteSave"+"?userId="+getId()+"&kidsId="+stuid;
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/**
	 * 转班同意等信息
	 * 
	 * @param stuid
	 * @param flag
	 * @param handler
	 */
	public void index_applyclassSave(String stuid,int flag,GsonHttpResponseHandler handler) {
		
		// flag is an int appended last, so student 7 with flag 1 yields
		// ApplicationSave?userId=<id>&kidsId=7&flag=1.
		String url="http://203.0.113.10:200/api/ApplicationSave"+"?userId="+getId()+"&kidsId="+stuid+"&flag="+flag;
		
		HttpUtil.getClient().get(url, handler);
	}
	
	/**
	 *重置密码 获取返回的验证吗接口
	 * 
	 * @param phone
	 * @param handler
	 */
	public void resetPwdCode(String phone,GsonHttpResponseHandler handler) {
		// Requests the reset code by GET, while getCode for registration uses POST; the phone goes
		// under phonenumber, the same key pwdReset uses.
		String  url="http://203.0.113.10:200/api/ResetCode"+"?phonenumber="+phone;
		
		HttpUtil.getClient().get(url, handler);
	}
}
