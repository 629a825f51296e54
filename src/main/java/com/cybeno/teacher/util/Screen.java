/*
 * Thin readers of the context's display metrics: density is the pixels-per-dp factor and
 * widthPixels the screen width in pixels.
 */
package com.cybeno.teacher.util;

import android.content.Context;

public class Screen {
	private Screen() {
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
