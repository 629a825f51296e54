/*
 * Replacement for the photo picker's PickConfigFragment, a library no registry serves here: the
 * PickConfig builder for a support Fragment, whose onActivityResult then gets the picked paths.
 */
package com.wq.photo.widget;

import android.support.v4.app.Fragment;

public class PickConfigFragment {
	public static class Builder extends PickConfig.Builder {
		public Builder(Fragment fragment) {
			super(fragment.getActivity(), fragment);
		}
	}
}
