/*
 * Replacement for the photo picker's PickConfig, a library no registry serves here: its Builder
 * opens PickPhotoActivity for request PICK_REQUEST_CODE, which returns the picked local paths as a
 * string list under "data". Cropping, camera, colours and columns are accepted but not used.
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yalantis.ucrop.UCrop;

public class PickConfig {
	public static final int PICK_REQUEST_CODE = 10607;
	public static final int MODE_SINGLE_PICK = 1;
	public static final int MODE_MULTIP_PICK = 2;

	public static class Builder {
		private final Activity activity;
		private final Fragment fragment;
		private int max = 9;
		private int mode = MODE_MULTIP_PICK;

		public Builder(Activity activity) {
			this(activity, null);
		}

		Builder(Activity activity, Fragment fragment) {
			this.activity = activity;
			this.fragment = fragment;
		}

		public Builder maxPickSize(int max) {
			this.max = max;
			return this;
		}

		public Builder pickMode(int mode) {
			this.mode = mode;
			return this;
		}

		public Builder isneedcrop(boolean crop) {
			return this;
		}

		public Builder isSqureCrop(boolean square) {
			return this;
		}

		public Builder isneedcamera(boolean camera) {
			return this;
		}

		public Builder actionBarcolor(int color) {
			return this;
		}

		public Builder statusBarcolor(int color) {
			return this;
		}

		public Builder spanCount(int count) {
			return this;
		}

		public Builder setUropOptions(UCrop.Options options) {
			return this;
		}

		public void build() {
			Intent intent = new Intent(activity, PickPhotoActivity.class)
					.putExtra("max", mode == MODE_SINGLE_PICK ? 1 : max);
			if (fragment != null)
				fragment.startActivityForResult(intent, PICK_REQUEST_CODE);
			else
				activity.startActivityForResult(intent, PICK_REQUEST_CODE);
		}
	}
}
