package com.cybeno.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A menu dialog that slides up from the bottom of the screen with the content of a layout. Clicking
 * one of the items named in setAllItemListened closes it and tells the listener.
 */
public class BottomMenuAlertDialog extends Dialog {
	private OnMenuItemClickListener listener;

	public BottomMenuAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setContentLayout(int layoutId) {
		setContentView(layoutId);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** Makes the views with these ids menu items; position is the index in ids. */
	public void setAllItemListened(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			final int position = i;
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onClick(BottomMenuAlertDialog.this, v);
						listener.onItemClick(position);
					}
				}
			});
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnMenuItemClickListener {
		void onItemClick(int position);

		void onClick(BottomMenuAlertDialog dialog, View view);
	}
}
