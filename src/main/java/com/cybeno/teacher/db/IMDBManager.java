package com.cybeno.teacher.db;

/**
 * The IM database of the signed-in user, closed before another user signs in. The IM stand-in
 * keeps no local database, so there is nothing to close.
 */
public class IMDBManager {
	private static IMDBManager instance = new IMDBManager();

	private IMDBManager() {
	}

	public static IMDBManager getInstance() {
		return instance;
	}

	public void closeDB() {
	}
}
