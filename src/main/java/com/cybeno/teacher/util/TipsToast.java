package com.cybeno.teacher.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with its own text view, so setText keeps working on the same instance after show.
 */
public class TipsToast extends Toast {
	private TextView textView;

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, CharSequence text, int duration) {
		TipsToast toast = new TipsToast(context);
		toast.textView = new TextView(context);
		toast.textView.setBackgroundResource(android.R.drawable.toast_frame);
		toast.setView(toast.textView);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	@Override
	public void setText(CharSequence s) {
		textView.setText(s);
	}
}
