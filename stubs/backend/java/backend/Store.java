/*
 * Holds the backend's state in memory, loaded from a seed JSON in which every "media/<id>" string
 * becomes a media URL with generated bytes, and answers each endpoint call against that state.
 * call accepts only names in PUBLIC, USER or the SOCIAL pattern, and returns null for any other
 * name. It takes the caller from a userId-style parameter or else the token, and refuses
 * non-public calls without one. Likes, comment lists and comment saves go to social. Replies are
 * the ok/fail envelope, and lists are cut by page into ten-row pages. The class has no locking of
 * its own: BackendServer calls it inside synchronized (store), and the seq counter supplies ids
 * for new users, posts and uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend's state (loaded from seed.json, then kept in memory) and what each endpoint does with
 * it. Answers are the app's envelope {"status","message","data"} with the beans' field names.
 */
class Store {
	static final String MEDIA = "http://203.0.113.20/jeefw/api/public/media/";
	static final int PAGE = 10;
	static final Pattern SOCIAL = Pattern.compile("(News|Cartoon|Community|Expert|Album)(Count|Comment|Save)");
	static final Set<String> PUBLIC = Set.of("SystemLogin", "RegistrationCode", "RegistrationPass", "RegistrationSave",
			"ResetCode", "ResetSave", "NurseryAll", "ClassAll", "LargeClass", "SmallClass", "CommodityInfo", "VersionUpdate",
			"RollPicList", "NewsInfo", "CartoonInfo", "NewsComment", "CartoonComment", "CommunityComment", "ExpertComment",
			"AlbumComment");
	static final Set<String> USER = Set.of("UserModify", "PassModify", "PicModify", "FeedbackSave", "PicturePost", "ProfileInfo",
			"Attendance", "AttendancePoint", "IntegralExchange", "IntegralInfo", "Commodityfilter", "CommunityList", "ExpertList",
			"CommunityPost", "ExpertPost", "AlbumMove", "AlbumList", "ClassManageList", "ApplicationList", "InviteList",
			"ClassManageDelete", "ApplicationSave", "InviteSave");

	final Map<String, byte[]> media = new HashMap<>();
	final Map<String, String> codes = new HashMap<>(); // phone -> last code sent
	final Set<String> verified = new HashSet<>(); // phones whose registration code has passed
	final Map<String, Set<String>> likes = new HashMap<>(); // "post:3" -> user ids
	final Map<String, LinkedHashSet<String>> favs = new HashMap<>(); // user id -> post ids, oldest first
	final Map<String, List<JsonObject>> comments = new HashMap<>(); // "news:1" -> comments, oldest first
	final List<String> feedback = new ArrayList<>();
	final JsonArray users, nurseries, children, points, largeClasses, smallClasses, goods, news, songs, posts;
	final JsonObject banners, version;
	final Random random = new Random();
	int seq = 1000;

	Store(Path seedFile) throws IOException {
		JsonObject seed = expand(new JsonParser().parse(Files.readString(seedFile))).getAsJsonObject();
		users = seed.getAsJsonArray("users");
		nurseries = seed.getAsJsonArray("nurseries");
		children = seed.getAsJsonArray("children");
		points = seed.getAsJsonArray("points");
		largeClasses = seed.getAsJsonArray("largeClasses");
		smallClasses = seed.getAsJsonArray("smallClasses");
		goods = seed.getAsJsonArray("goods");
		news = seed.getAsJsonArray("news");
		songs = seed.getAsJsonArray("songs");
		posts = seed.getAsJsonArray("posts");
		banners = seed.getAsJsonObject("banners");
		version = seed.getAsJsonObject("version");
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("comments").entrySet())
			for (JsonElement c : e.getValue().getAsJsonArray())
				comments.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(c.getAsJsonObject());
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favs").entrySet())
			for (JsonElement id : e.getValue().getAsJsonArray()) favs.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).add(id.getAsString());
		String apk = "teacher_" + s(version, "VersionName") + ".apk";
		media.put(apk, apk(version));
		version.addProperty("APKUrlString", MEDIA + apk);
	}

	/** Turns every seed string "media/<id>" into the media URL and makes up the bytes for <id>. */
	JsonElement expand(JsonElement e) {
		if (e.isJsonArray())
			for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, expand(e.getAsJsonArray().get(i)));
		else if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(expand(en.getValue()));
		else if (e.isJsonPrimitive() && e.getAsString().startsWith("media/")) {
			String id = e.getAsString().substring(6);
			media.computeIfAbsent(id, Store::makeMedia);
			return new JsonPrimitive(MEDIA + id);
		}
		return e;
	}

	JsonObject call(String api, Map<String, String> q, Map<String, byte[]> files, String token) {
		JsonObject me = null;
		for (String k : new String[] {"userId", "userid", "userID", "UserId"})
			if (me == null) me = find(users, "Id", q.get(k));
		if (me == null) me = find(users, "Id", token);
		Matcher m = SOCIAL.matcher(api);
		if (!PUBLIC.contains(api) && !USER.contains(api) && !m.matches()) return null;
		if (me == null && !PUBLIC.contains(api)) return fail("请先登录");
		String uid = me == null ? null : s(me, "Id");
		if (m.matches()) return social(m.group(1), m.group(2), q, uid);
		switch (api) {
		case "SystemLogin": { // departmentType=1 comes from the teacher app for teachers and experts alike
			JsonObject u = find(users, "Phone", q.get("username"));
			if (u == null || !s(u, "Password").equals(q.get("password"))) return fail("用户名或密码错误");
			return ok("登录成功", userBean(u));
		}
		case "RegistrationCode":
			return find(users, "Phone", q.get("phoneNumber")) != null ? fail("该手机号已注册") : sendCode(q.get("phoneNumber"));
		case "ResetCode":
			return find(users, "Phone", q.get("phonenumber")) == null ? fail("该手机号未注册") : sendCode(q.get("phonenumber"));
		case "RegistrationPass": {
			String phone = q.get("PhoneNumber");
			if (!codeOk(phone, q.get("Verification"))) return fail("验证码错误");
			verified.add(phone);
			return ok("验证成功", null);
		}
		case "RegistrationSave": {
			String phone = q.get("PhoneNumber"), name = q.get("Username"), pwd = q.get("Password");
			if (!verified.contains(phone)) return fail("请先验证手机号");
			if (find(users, "Phone", phone) != null) return fail("该手机号已注册");
			if (blank(name)) return fail("姓名不能为空");
			if (blank(pwd)) return fail("密码不能为空");
			JsonObject u = new JsonObject();
			u.addProperty("Id", String.valueOf(++seq));
			u.addProperty("Phone", phone);
			u.addProperty("Password", pwd);
			u.addProperty("Name", name);
			u.addProperty("DepartmentType", 1);
			users.add(u);
			verified.remove(phone);
			codes.remove(phone);
			return ok("注册成功", userBean(u));
		}
		case "ResetSave": {
			String phone = q.get("phonenumber");
			JsonObject u = find(users, "Phone", phone);
			if (u == null) return fail("该手机号未注册");
			if (!codeOk(phone, q.get("Verification"))) return fail("验证码错误");
			if (!s(u, "Name").equals(q.get("name"))) return fail("姓名与手机号不匹配");
			if (blank(q.get("password"))) return fail("密码不能为空");
			u.addProperty("Password", q.get("password"));
			codes.remove(phone);
			return ok("密码重置成功", userBean(u));
		}
		case "UserModify":
			if (blank(q.get("username"))) return fail("姓名不能为空");
			me.addProperty("Name", q.get("username"));
			return ok("修改成功", userBean(me));
		case "PassModify":
			if (!s(me, "Password").equals(q.get("passwordOld"))) return fail("原密码错误");
			if (blank(q.get("passwordNew"))) return fail("新密码不能为空");
			me.addProperty("Password", q.get("passwordNew"));
			return ok("修改成功", null);
		case "PicModify":
			if (blank(q.get("UrlString"))) return fail("头像不能为空");
			me.addProperty("FaceUrl", q.get("UrlString"));
			return ok("修改成功", userBean(me));
		case "FeedbackSave":
			if (blank(q.get("feedback"))) return fail("反馈内容不能为空");
			feedback.add(uid + ": " + q.get("feedback"));
			return ok("反馈成功", null);
		case "VersionUpdate": {
			String have = q.getOrDefault("versionId", "0");
			if (compareVersions(have, s(version, "VersionName")) >= 0) return fail("当前已是最新版本");
			JsonObject v = new JsonObject();
			v.addProperty("APKUrlString", s(version, "APKUrlString"));
			v.addProperty("Versionslength", media.get("teacher_" + s(version, "VersionName") + ".apk").length);
			v.addProperty("VersionsMessage", s(version, "Message"));
			v.addProperty("Disable", compareVersions(have, s(version, "MinVersion")) < 0);
			return ok("发现新版本", v);
		}
		case "RollPicList": {
			JsonArray a = banners.getAsJsonArray(q.getOrDefault("masterType", ""));
			return ok("获取成功", a == null ? new JsonArray() : a);
		}
		case "PicturePost": {
			if (files.isEmpty()) return fail("上传文件不能为空");
			JsonArray urls = new JsonArray();
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				String name = f.getKey().substring(f.getKey().indexOf('\n') + 1), ext = ext(name);
				String id = ++seq + "." + (ext.isEmpty() ? "jpg" : ext);
				media.put(id, f.getValue());
				urls.add(MEDIA + id);
			}
			return ok("上传成功", urls);
		}
		case "NurseryAll":
			return ok("获取成功", page(filter(nurseries, "Name", q.get("nurname")).map(Store::keys), q, "pre"));
		case "ClassAll": {
			JsonObject n = find(nurseries, "Id", q.get("nurid"));
			if (n == null) n = find(nurseries, "Name", q.get("nurid"));
			if (n == null) return fail("幼儿园不存在");
			return ok("获取成功", page(filter(n.getAsJsonArray("classes"), "Name", q.get("classname")).map(Store::keys), q, "pre"));
		}
		case "ProfileInfo": {
			JsonObject n = nurseryOf(s(me, "ClassId"));
			if (n == null) return fail("暂无幼儿园信息");
			JsonObject o = n.deepCopy();
			o.remove("classes");
			return ok("获取成功", o);
		}
		case "NewsInfo": {
			JsonObject n = find(news, "Id", q.get("newId"));
			if (n == null) return fail("新闻不存在");
			JsonObject o = n.deepCopy();
			o.addProperty("Count", String.valueOf(likeCount("news", n)));
			o.addProperty("Comment", String.valueOf(comments.getOrDefault("news:" + s(n, "Id"), List.of()).size()));
			return ok("获取成功", o);
		}
		case "CartoonInfo": {
			JsonObject n = find(songs, "Id", q.get("cartoonid"));
			if (n == null) return fail("儿歌不存在");
			JsonObject o = n.deepCopy();
			o.addProperty("Count", String.valueOf(likeCount("song", n)));
			o.addProperty("Comment", String.valueOf(comments.getOrDefault("song:" + s(n, "Id"), List.of()).size()));
			return ok("获取成功", o);
		}
		case "Attendance": {
			JsonObject o = new JsonObject();
			o.addProperty("Id", uid);
			o.addProperty("CreateId", uid);
			o.addProperty("Point", String.valueOf(total(uid)));
			o.addProperty("TodayPoint", signedToday(uid).mapToInt(r -> r.get("Point").getAsInt()).sum());
			JsonArray a = new JsonArray();
			a.add(o);
			return ok("获取成功", a);
		}
		case "AttendancePoint": {
			int p = num(q.get("points"), 0);
			if (signedToday(uid).findAny().isPresent()) return fail("今天已签到");
			if (p < 1 || p > 10) return fail("积分无效");
			JsonObject r = new JsonObject();
			r.addProperty("UserId", uid);
			r.addProperty("Point", p);
			r.addProperty("Spare", "签到");
			r.addProperty("Time", now());
			points.add(r);
			JsonObject z = new JsonObject();
			z.addProperty("CountId", total(uid));
			return ok("签到成功", z);
		}
		case "IntegralExchange": {
			int type = num(q.get("type"), 0);
			List<JsonObject> rs = objects(points).filter(r -> uid.equals(s(r, "UserId"))).collect(Collectors.toList());
			List<JsonElement> out = new ArrayList<>();
			for (int i = rs.size() - 1; i >= 0; i--) {
				JsonObject r = rs.get(i), o = new JsonObject();
				int p = r.get("Point").getAsInt();
				if (type == 1 && p < 0 || type == 2 && p > 0) continue;
				o.addProperty("Id", String.valueOf(i + 1));
				o.addProperty("OrderTime", s(r, "Time"));
				o.addProperty("CommodityId", r.has("CommodityId") ? s(r, "CommodityId") : "0");
				o.addProperty("DeleteId", String.valueOf(Math.abs(p)));
				o.addProperty("Points", String.valueOf(Math.abs(p)));
				o.addProperty("Spare", s(r, "Spare"));
				out.add(o);
			}
			JsonObject d = page(out.stream(), q, "pointList");
			d.addProperty("myPoint", total(uid));
			return ok("获取成功", d);
		}
		case "IntegralInfo":
		case "Commodityfilter": {
			int large = num(q.get("largeClass"), 0), small = num(q.get("smallClass"), 0), type = num(q.get("type"), 0);
			int from = num(q.get("pointSectionBegin"), 0), to = num(q.get("pointSectionEnd"), 0);
			String name = q.getOrDefault("commodityName", "");
			List<JsonObject> list = objects(goods).filter(g -> g.get("IsShelves").getAsBoolean()
					&& (large == 0 || large == num(s(g, "LargeClass"), 0)) && (small == 0 || small == num(s(g, "SmallClass"), 0))
					&& s(g, "CommodityName").contains(name) && price(g) >= from && (to == 0 || price(g) <= to))
					.collect(Collectors.toList());
			if (api.equals("IntegralInfo")) {
				Comparator<JsonObject> c = type % 10 == 0 ? Comparator.comparingInt(g -> g.get("Sales").getAsInt())
						: type % 10 == 1 ? Comparator.comparingInt(Store::price) : Comparator.comparing(g -> s(g, "ShelvesTime"));
				list.sort(type >= 10 ? c.reversed() : c);
			}
			list.forEach(g -> g.add("IntegralPoint", g.get("ExchangeIntegral")));
			JsonObject d = page(list.stream(), q, "pointList");
			d.addProperty("myPoint", total(uid));
			return ok("获取成功", d);
		}
		case "CommodityInfo": {
			JsonObject g = find(goods, "Id", q.get("commodityId"));
			return g == null ? fail("商品不存在") : ok("获取成功", g);
		}
		case "LargeClass":
			return ok("获取成功", largeClasses);
		case "SmallClass": {
			JsonArray a = new JsonArray();
			objects(smallClasses).filter(c -> s(c, "Large").equals(q.get("largeClass"))).forEach(a::add);
			return ok("获取成功", a);
		}
		case "CommunityList":
		case "ExpertList": {
			int classId = num(q.get("classId"), 0);
			if (!feedOk(api, classId)) return fail("分类不存在");
			List<JsonObject> list = objects(posts).filter(p -> p.get("ClassId").getAsInt() == classId).collect(Collectors.toList());
			Collections.reverse(list);
			return ok("获取成功", page(list.stream().map(p -> blog(p, uid)), q, "pre"));
		}
		case "CommunityPost":
		case "ExpertPost": {
			int classId = num(q.get("classId"), 0), type = num(q.get("type"), 0);
			if (blank(q.get("comment"))) return fail("发布内容不能为空");
			if (!feedOk(api, classId)) return fail("分类不存在");
			JsonArray images = q.containsKey("images") ? new JsonParser().parse(q.get("images")).getAsJsonArray() : new JsonArray();
			if (type > 0 && StreamSupport.stream(images.spliterator(), false).noneMatch(u -> kind(u.getAsString()).equals(type == 1 ? "audio" : "video")))
				return fail(type == 1 ? "音频文件不能为空" : "视频文件不能为空");
			JsonObject p = new JsonObject();
			p.addProperty("Id", String.valueOf(++seq));
			p.addProperty("ClassId", classId);
			p.addProperty("UserId", uid);
			p.addProperty("Content", q.get("comment"));
			p.addProperty("Type", type);
			p.add("images", images);
			p.addProperty("IssueTime", now());
			posts.add(p);
			return ok("发布成功", blog(p, uid));
		}
		case "AlbumMove": {
			JsonObject p = find(posts, "Id", q.get("oid"));
			if (p == null) return fail("内容不存在");
			LinkedHashSet<String> f = favs.computeIfAbsent(uid, k -> new LinkedHashSet<>());
			if (f.remove(s(p, "Id"))) return ok("取消收藏", null);
			f.add(s(p, "Id"));
			return ok("收藏成功", null);
		}
		case "AlbumList": {
			List<String> ids = new ArrayList<>(favs.getOrDefault(uid, new LinkedHashSet<>()));
			Collections.reverse(ids);
			return ok("获取成功", page(ids.stream().map(id -> blog(find(posts, "Id", id), uid)), q, "pre"));
		}
		}
		// The class screens: the teacher's own class, its applications and the children to invite.
		String classId = s(me, "ClassId");
		switch (api) {
		case "ClassManageList":
		case "ApplicationList":
		case "InviteList":
		case "ClassManageDelete":
		case "ApplicationSave":
		case "InviteSave":
			if (classId.isEmpty()) return fail("您还没有班级");
		}
		String sex = q.getOrDefault("type", "0"), title = q.getOrDefault("title", "");
		Predicate<JsonObject> bySex = c -> sex.equals("0") || c.get("Sex").getAsBoolean() == sex.equals("1");
		Predicate<JsonObject> inClass = c -> classId.equals(s(c, "ClassId")), applying = c -> classId.equals(s(c, "Apply"));
		Predicate<JsonObject> invitable = c -> s(c, "ClassId").isEmpty() && s(c, "Apply").isEmpty() && s(c, "Invited").isEmpty();
		JsonObject kid = find(children, "Id", q.get("kidsId"));
		switch (api) {
		case "ClassManageList":
			return ok("获取成功", page(objects(children).filter(inClass.and(bySex)), q, "pre"));
		case "ApplicationList":
			return ok("获取成功", page(objects(children).filter(applying.and(bySex)), q, "pre"));
		case "InviteList":
			return ok("获取成功", page(objects(children).filter(invitable.and(c -> s(c, "Name").contains(title))), q, "pre"));
		case "ClassManageDelete":
			if (kid == null || !inClass.test(kid)) return fail("该孩子不在您的班级");
			kid.remove("ClassId");
			return ok("删除成功", null);
		case "ApplicationSave":
			if (kid == null || !applying.test(kid)) return fail("没有该孩子的申请");
			kid.remove("Apply");
			if (num(q.get("flag"), 1) == 0) return ok("已拒绝", null);
			kid.addProperty("ClassId", classId);
			return ok("已通过", null);
		case "InviteSave":
			if (kid == null || !invitable.test(kid)) return fail("该孩子不能邀请");
			kid.addProperty("Invited", classId);
			return ok("邀请已发送", null);
		}
		return null;
	}

	/** Likes, comment lists and comment saves of news, songs and posts (community, expert, album). */
	JsonObject social(String base, String op, Map<String, String> q, String uid) {
		String param = base.equals("Cartoon") && op.equals("Count") ? "cartoonid"
				: Map.of("News", "newId", "Cartoon", "cartoonId", "Community", "communityId", "Expert", "expertId", "Album", "albumId").get(base);
		String kind = base.equals("News") ? "news" : base.equals("Cartoon") ? "song" : "post";
		JsonObject rec = find(kind.equals("news") ? news : kind.equals("song") ? songs : posts, "Id", q.get(param));
		if (rec == null) return fail("内容不存在");
		String key = kind + ":" + s(rec, "Id");
		if (op.equals("Comment")) return ok("获取成功", commentPage(key, q));
		if (op.equals("Count")) {
			Set<String> l = likes.computeIfAbsent(key, k -> new HashSet<>());
			boolean on = l.add(uid) || !l.remove(uid);
			JsonObject d = new JsonObject();
			d.addProperty("CountId", likeCount(kind, rec));
			d.addProperty("Count", likeCount(kind, rec));
			return ok(on ? "点赞成功" : "取消点赞", d);
		}
		if (blank(q.get("remark"))) return fail("评论内容不能为空");
		JsonObject c = new JsonObject();
		c.addProperty("CreateId", num(uid, 0));
		c.addProperty("ReplyId", num(q.get("replyId"), 0));
		c.addProperty("Remark", q.get("remark"));
		c.addProperty("CreateTime", now());
		comments.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
		return ok("评论成功", commentPage(key, Map.of()));
	}

	JsonObject commentPage(String key, Map<String, String> q) {
		List<JsonObject> list = new ArrayList<>(comments.getOrDefault(key, List.of()));
		Collections.reverse(list);
		return page(list.stream().map(c -> {
			JsonObject o = c.deepCopy(), u = find(users, "Id", s(c, "CreateId")), r = find(users, "Id", s(c, "ReplyId"));
			o.remove("ReplyId");
			o.addProperty("UserName", u == null ? "" : s(u, "Name"));
			o.addProperty("FaceUrl", u == null ? null : s(u, "FaceUrl"));
			if (r != null) o.addProperty("ReplyName", s(r, "Name"));
			return o;
		}), q, "pre");
	}

	/** A post as the app's MicroBlog: its audio/video file (types 1/2) goes to FileUrlString, images to UrlString. */
	JsonObject blog(JsonObject p, String uid) {
		JsonObject b = new JsonObject(), u = find(users, "Id", s(p, "UserId"));
		String id = s(p, "Id");
		int type = p.get("Type").getAsInt();
		b.addProperty("Id", id);
		b.addProperty("CommunityId", id);
		b.addProperty("ClassId", s(p, "ClassId"));
		b.addProperty("IssueTime", s(p, "IssueTime"));
		b.addProperty("UserName", u == null ? "" : s(u, "Name"));
		b.addProperty("FaceUrl", u == null ? null : s(u, "FaceUrl"));
		b.addProperty("Content", s(p, "Content"));
		b.addProperty("Type", type);
		b.addProperty("Count", likeCount("post", p));
		b.addProperty("Comment", comments.getOrDefault("post:" + id, List.of()).size());
		b.addProperty("IsAlbum", uid != null && favs.getOrDefault(uid, new LinkedHashSet<>()).contains(id));
		JsonArray big = new JsonArray(), small = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("images")) {
			String url = e.getAsString(), k = kind(url);
			if (type > 0 && !b.has("FileUrlString") && k.equals(type == 1 ? "audio" : "video")) {
				JsonObject f = new JsonObject();
				byte[] bytes = media.get(url.substring(url.lastIndexOf('/') + 1));
				f.addProperty("UrlString", url);
				f.addProperty("UrlName", url.substring(url.lastIndexOf('/') + 1));
				f.addProperty("Type", type);
				f.addProperty("Length", bytes == null ? 0 : bytes.length);
				b.add("FileUrlString", f);
			} else if (k.equals("image")) {
				big.add(url);
				small.add(url.startsWith(MEDIA) ? url + "/1/200/200" : url);
			}
		}
		b.add("UrlString", big);
		b.add("UrlStringSmall", small);
		return b;
	}

	static boolean feedOk(String api, int classId) {
		return api.startsWith("Community") ? classId >= 1 && classId <= 3 : classId == 4 || classId == 5;
	}

	JsonObject sendCode(String phone) {
		if (blank(phone)) return fail("手机号不能为空");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("验证码 " + phone + ": " + code);
		return ok("验证码已发送", null);
	}

	boolean codeOk(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	JsonObject nurseryOf(String classId) {
		return objects(nurseries).filter(n -> find(n.getAsJsonArray("classes"), "Id", classId) != null).findFirst().orElse(null);
	}

	int total(String uid) {
		return objects(points).filter(r -> uid.equals(s(r, "UserId"))).mapToInt(r -> r.get("Point").getAsInt()).sum();
	}

	Stream<JsonObject> signedToday(String uid) {
		String today = now().substring(0, 10);
		return objects(points).filter(r -> uid.equals(s(r, "UserId")) && "签到".equals(s(r, "Spare")) && s(r, "Time").startsWith(today));
	}

	int likeCount(String kind, JsonObject rec) {
		return (rec.has("Count") ? rec.get("Count").getAsInt() : 0) + likes.getOrDefault(kind + ":" + s(rec, "Id"), Set.of()).size();
	}

	static JsonObject userBean(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", s(u, "Id"));
		o.addProperty("Name", s(u, "Name"));
		o.addProperty("FaceUrl", u.has("FaceUrl") ? s(u, "FaceUrl") : null);
		o.addProperty("DepartmentType", u.get("DepartmentType").getAsInt());
		return o;
	}

	static JsonObject keys(JsonObject n) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", s(n, "Id"));
		o.addProperty("Name", s(n, "Name"));
		return o;
	}

	/** One page (1-based, PAGE rows) of the list under key, with totalpage. */
	static JsonObject page(Stream<? extends JsonElement> all, Map<String, String> q, String key) {
		List<JsonElement> list = all.collect(Collectors.toList());
		int page = Math.max(1, num(q.get("page"), 1));
		JsonArray a = new JsonArray();
		list.stream().skip((page - 1L) * PAGE).limit(PAGE).forEach(a::add);
		JsonObject d = new JsonObject();
		d.add(key, a);
		d.addProperty("totalpage", (list.size() + PAGE - 1) / PAGE);
		return d;
	}

	static Stream<JsonObject> objects(JsonArray a) {
		return StreamSupport.stream(a.spliterator(), false).filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject);
	}

	static Stream<JsonObject> filter(JsonArray a, String key, String text) {
		return objects(a).filter(o -> text == null || s(o, key).contains(text));
	}

	static JsonObject find(JsonArray a, String key, String value) {
		return value == null ? null : objects(a).filter(o -> value.equals(s(o, key))).findFirst().orElse(null);
	}

	static JsonObject ok(String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", true);
		o.addProperty("message", message);
		o.add("data", data);
		return o;
	}

	static JsonObject fail(String message) {
		JsonObject o = ok(message, null);
		o.addProperty("status", false);
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int price(JsonObject g) {
		return num(s(g, "ExchangeIntegral"), 0);
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i], 0) : 0, i < y.length ? num(y[i], 0) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	static String ext(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.ROOT);
	}

	/** "image", "audio", "video" or "file", by the extension of a media id or URL. */
	static String kind(String name) {
		String e = ext(name.substring(name.lastIndexOf('/') + 1));
		return Set.of("mp3", "amr", "aac", "wav", "m4a", "ogg", "wma", "mid").contains(e) ? "audio"
				: Set.of("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb").contains(e) ? "video"
				: Set.of("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(e) ? "image" : "file";
	}

	static String contentType(String id) {
		String e = ext(id);
		return e.equals("apk") ? "application/vnd.android.package-archive"
				: e.equals("jpg") ? "image/jpeg" : e.equals("mp3") ? "audio/mpeg"
				: kind(id).equals("file") ? "application/octet-stream" : kind(id) + "/" + e;
	}

	/** Seed media: an 8x8 PNG of a colour taken from the id, or a few KB of made-up audio/video bytes. */
	static byte[] makeMedia(String id) {
		int rgb = id.hashCode() & 0xffffff;
		if (!kind(id).equals("image")) {
			byte[] b = new byte[2048 + (rgb & 1023)];
			new Random(rgb).nextBytes(b);
			return b;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		for (int i = 0; i < 8 * 25; i++) raw.write(i % 25 == 0 ? 0 : rgb >> (16 - (i % 25 - 1) % 3 * 8));
		out.writeBytes(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[] {8, 2, 0, 0, 0}).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).array());
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A made-up APK (a zip with a text manifest) for the offered version. */
	static byte[] apk(JsonObject v) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(("<manifest package=\"com.cybeno.teacher\" android:versionCode=\"" + s(v, "VersionCode")
					+ "\" android:versionName=\"" + s(v, "VersionName") + "\"/>").getBytes(StandardCharsets.UTF_8));
		}
		return b.toByteArray();
	}
}
