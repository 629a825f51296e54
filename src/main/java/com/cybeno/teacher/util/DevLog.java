package com.cybeno.teacher.util;

import android.util.Log;

import com.cybeno.teacher.Config;

/**
 * deal with log output while testing; silent once Config.isDevLogDisplayOn is off
 */
public class DevLog {
	private static final String TAG = "DevLog";

	/**
	 * Copied once when the class loads; later changes to the Config flag are not seen.
	 */
	private static boolean display = Config.isDevLogDisplayOn;

	public static void e(String msg) {
		e(TAG, msg);
	}

	/** A null message (e.g. from getMessage()) is logged as "null". */
	public static void e(String tag, String msg) {
		if (display) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg, Throwable tr) {
		if (display) {
			Log.e(TAG, msg, tr);
		}
	}
}
