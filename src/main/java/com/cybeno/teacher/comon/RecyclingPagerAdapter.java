package com.cybeno.teacher.comon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that keeps the page views it removes and hands one back to getView as
 * convertView, as a list adapter does.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private List<View> scrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		scrapViews.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Returns the page at position, reusing convertView (a removed page, or null) where it can. */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
