package com.cybeno.teacher.comon;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选择本地视频: the video counterpart of AudioListActivity, returning the path in "url".
 */
public class VideoListActivity extends AudioListActivity {
	@Override
	protected Uri getContentUri() {
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getExtensions() {
		return new String[] { ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb" };
	}

	@Override
	protected String getTitleText() {
		return "选择视频";
	}
}
