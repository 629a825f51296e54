/*
 * Opens a full-screen pager over a list of image URLs, building one detail fragment per URL on
 * demand and jumping to the requested start page.
 */
package com.cybeno.teacher.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.cybeno.teacher.R;

/**
 * 图片浏览: pages through the String[] extra "image_urls", one ImageDetailFragment each, starting
 * at the int extra "image_index".
 */
public class ImagePagerActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepageractivity_layout);
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.imagepageractivity_pager);
		// FragmentStatePagerAdapter keeps only pages near the current one alive and saves the
		// state of the rest, so a long URL list does not keep every fragment in memory.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// Callers must pass "image_urls"; without it urls is null and the pager cannot
				// count its pages.
				return urls.length;
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls[position]);
			}
		});
		// The default 0 opens the first page; ViewPager clamps an index past the end to the last
		// page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
