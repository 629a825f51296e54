package com.cybeno.teacher.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the IM database of the signed-in user; it is closed before another user signs in.
 */
public class IMDBManager {
	private static IMDBManager instance = new IMDBManager();
	private SQLiteDatabase db;

	private IMDBManager() {
	}

	public static synchronized IMDBManager getInstance() {
		return instance;
	}

	/** Closes the database if one is open. */
	public synchronized void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
