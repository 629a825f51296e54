package com.cybeno.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {
	private static FileUtil instance = new FileUtil();

	private FileUtil() {
	}

	public static FileUtil getInstance() {
		return instance;
	}

	/** Adds the picture to the system photo album; returns its uri text, or null on failure. */
	public String savePicToPhotoAlibum(Context context, Bitmap bitmap) {
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				MD5Util.getStringMD5(System.currentTimeMillis() + ""), null);
	}

	public boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Deletes everything inside the folder dirName of external storage (e.g. "yeyaudio"), the
	 * folder itself stays.
	 */
	public void deleteAllFile(String dirName) {
		deleteChildren(new File(Environment.getExternalStorageDirectory(), dirName));
	}

	private void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteChildren(f);
			f.delete();
		}
	}
}
