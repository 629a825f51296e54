package com.cybeno.teacher.util;

import com.google.gson.Gson;

/**
 * One shared Gson. It writes every non-transient field, private and inherited ones included, and
 * leaves out null ones.
 */
public class JSONUtil {
	private static JSONUtil instance = new JSONUtil();
	private Gson gson = new Gson();

	private JSONUtil() {
	}

	public static JSONUtil getInstance() {
		return instance;
	}

	public String getString(Object object) {
		return gson.toJson(object);
	}

	/** Throws JsonSyntaxException on malformed json. */
	public <T> T getObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
