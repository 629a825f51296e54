/*
 * Reads this app's version name from the package manager into a small holder, through one shared
 * instance created when the class loads. getInfo builds a new AppInfo on every call rather than
 * caching one, and the holder has only a getter, so callers cannot change it.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppInfoUtil {
	private static AppInfoUtil instance = new AppInfoUtil();

	private AppInfoUtil() {
	}

	public static AppInfoUtil getInstance() {
		return instance;
	}

	/** This app's version info; the version name stays null if the package lookup fails. */
	public AppInfo getInfo(Context context) {
		AppInfo info = new AppInfo();
		try {
			info.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static class AppInfo {
		private String versionName;

		public String getVersionName() {
			return versionName;
		}
	}
}
