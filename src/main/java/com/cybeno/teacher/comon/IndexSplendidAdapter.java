/*
 * Pages endlessly through a list of image URLs. getCount reports Integer.MAX_VALUE, and
 * getPosition maps each pager position back onto the list by modulo. No pager state is saved or
 * restored.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.R;
import com.cybeno.teacher.util.DevLog;
import com.cybeno.teacher.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexSplendidAdapter extends RecyclingPagerAdapter {
	private List<String> datas = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;

	public IndexSplendidAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<String> datas) {
		this.datas = datas;
		DevLog.e("+++++size:" + datas.size());

	}

	@Override
	public int getCount() {
		// A count this large lets the user swipe on without reaching an end; real items repeat
		// through getPosition.
		return Integer.MAX_VALUE;
	}

	/**
	 * Example: with 5 URLs, position 12 maps to 12 % 5 = 2. An empty list makes this a division by
	 * zero, so setList must have at least one item before the pager draws.
	 */
	public int getPosition(int position) {
		return position % datas.size();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		final int pos = getPosition(position);
		String bean = datas.get(pos);

		ImageView imageView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tripindex_item, container, false);
		}
		imageView = ((ImageView) convertView.findViewById(R.id.trip_index_item_image));
		// Concatenating with "" means a null entry is passed to the image loader as the text
		// "null".
		ImageLoader.getInstance().displayImage(bean + "", imageView, ImageLoaderUtils.getInstance().initOptions());
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				}
		});

		return imageView;
	}
	


}
