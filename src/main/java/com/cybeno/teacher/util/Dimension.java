/*
 * Converts between dp or sp and pixels with the density from Screen.getDensity, adding 0.5 before
 * the int cast to round. For example, 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px. The sp methods
 * use that same factor.
 */
package com.cybeno.teacher.util;

import android.content.Context;

public class Dimension {
	private Dimension() {

	}

	public static int dp2px(Context context, float dp) {
		float scale = Screen.getDensity(context);
		return (int) (dp * scale + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		float scale = Screen.getDensity(context);
		return (int) (px / scale + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		float scale = Screen.getDensity(context);
		return (int) (sp * scale + 0.5f);

	}

	public static int px2sp(Context context, float px) {
		float scale = Screen.getDensity(context);
		return (int) (px / scale + 0.5f);
	}
}
