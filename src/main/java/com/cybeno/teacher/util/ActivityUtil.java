package com.cybeno.teacher.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and finishes activities with a transition. The app has no anim resources, so the
 * framework's android.R.anim ones are used.
 */
public class ActivityUtil {
	private static ActivityUtil instance = new ActivityUtil();

	private ActivityUtil() {
	}

	public static ActivityUtil getInstance() {
		return instance;
	}

	/** Starts cls; the new screen slides in from the left. */
	public void leftToRightActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Transition for an activity that has just finished; called from finish(), so it does not
	 * finish anything itself. There is no public right-to-left slide, so it fades.
	 */
	public void RightToLeftFinised(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
