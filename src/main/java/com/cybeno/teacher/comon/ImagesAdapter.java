/*
 * Shows a list of image URLs as square, center-cropped tiles, loading each through the shared
 * Universal Image Loader instance with the app's default options. setList replaces the whole list
 * and refreshes the grid, and newSquareImageView is also used by OptionPictureListAdapter.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of a post's pictures for its image grid.
 */
public class ImagesAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas = new ArrayList<String>();

	public ImagesAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; the loader then puts this row's picture into it, so
		// no view state has to be cleared.
		ImageView iv = convertView == null ? newSquareImageView(context) : (ImageView) convertView;
		ImageLoader.getInstance().displayImage(datas.get(position), iv, ImageLoaderUtils.getInstance().initOptions());
		return iv;
	}

	/** An ImageView as tall as it is wide, cropping its picture to fill. */
	static ImageView newSquareImageView(Context context) {
		ImageView iv = new ImageView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Measuring with the width spec twice is what makes the view square: a cell 200 px
				// wide yields a 200×200 tile.
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return iv;
	}
}
