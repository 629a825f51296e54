package com.cybeno.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

/** A grid of labels or picked pictures that shows all its rows without scrolling. */
public class LabelGridView extends NoScrollGridView {
	public LabelGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
