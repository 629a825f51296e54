/*
 * Supplies the signed-in user's id to every request builder, and returns null if the lookup
 * throws.
 */
package com.cybeno.teacher.http;

import com.cybeno.teacher.GApplication;

public class BaseModel {
	public String getId() {
		String id = null;
		try {
			id = GApplication.getInstance().userdb.getUserInfo().getId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}
}
