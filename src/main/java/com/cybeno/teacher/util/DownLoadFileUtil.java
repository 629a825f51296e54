/*
 * Eagerly created singleton. isExternalStorageExists is false for read-only, removed or unmounted
 * storage, since only MEDIA_MOUNTED matches.
 */
package com.cybeno.teacher.util;

import android.os.Environment;

public class DownLoadFileUtil {
	private static DownLoadFileUtil instance = new DownLoadFileUtil();

	private DownLoadFileUtil() {
	}

	public static DownLoadFileUtil getInstance() {
		return instance;
	}

	/** True while external storage is mounted read-write. */
	public boolean isExternalStorageExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
