package com.cybeno.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** A GridView as tall as all its rows, for use inside scrolling parents. */
public class NoScrollGridView extends GridView {
	private OnTouchBlankPositionListener blankListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * A touch that starts outside every item goes to the listener, whose result decides whether the
	 * grid takes the gesture; false leaves it to the parent, e.g. the list row.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && blankListener != null
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			return blankListener.onTouchBlankPosition();
		}
		return super.onTouchEvent(ev);
	}

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		this.blankListener = listener;
	}

	public interface OnTouchBlankPositionListener {
		boolean onTouchBlankPosition();
	}
}
