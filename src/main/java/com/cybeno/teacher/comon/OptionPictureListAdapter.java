/*
 * Renders each chosen picture as a square tile with a "×" label in its top-right corner; tapping
 * the label hands that picture's path to the registered callback, which does the removing. Each
 * row is a FrameLayout whose child 0 is the image and child 1 the label, an order getView relies
 * on when it reuses a view. Unlike ImagesAdapter's, setList does not call notifyDataSetChanged, so
 * the caller refreshes the view after changing the list.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a post, each with a delete mark that reports its path to the callback.
 * Local paths are shown through file://.
 */
public class OptionPictureListAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas = new ArrayList<String>();
	private OptionPictureCallback callback;

	public OptionPictureListAdapter(Context context) {
		this.context = context;
	}

	public void setCallback(OptionPictureCallback callback) {
		this.callback = callback;
	}

	public void setList(List<String> datas) {
		this.datas = datas;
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
		// convertView can only be a FrameLayout built below, so the cast holds for views this
		// adapter recycles.
		FrameLayout layout = (FrameLayout) convertView;
		if (layout == null) {
			layout = new FrameLayout(context);
			layout.addView(ImagesAdapter.newSquareImageView(context));
			TextView delete = new TextView(context);
			delete.setText("×");
			delete.setTextSize(18);
			delete.setTextColor(Color.WHITE);
			delete.setBackgroundColor(0x88000000);
			delete.setPadding(12, 0, 12, 0);
			layout.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		final String path = datas.get(position);
		ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path,
				(ImageView) layout.getChildAt(0), ImageLoaderUtils.getInstance().initOptions());
		// The listener is set again on every bind, so a recycled row reports its current path and
		// not the one it showed before.
		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setCallback is called are ignored.
				if (callback != null) {
					callback.delete(path);
				}
			}
		});
		return layout;
	}

	public interface OptionPictureCallback {
		/** The delete mark of the picture at url was tapped. */
		void delete(String url);

		void add();
	}
}
