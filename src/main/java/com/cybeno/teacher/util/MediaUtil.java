/*
 * Extracts a single frame from a video file as a Bitmap with MediaMetadataRetriever, for use as a
 * thumbnail.
 */
package com.cybeno.teacher.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MediaUtil {
	public static MediaUtil instance;

	private MediaUtil() {
	}

	public static MediaUtil getInstance() {
		if (instance == null) {
			instance = new MediaUtil();
		}
		return instance;
	}

	@SuppressLint("NewApi")
	public Bitmap getVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			bitmap = mmr.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

}
