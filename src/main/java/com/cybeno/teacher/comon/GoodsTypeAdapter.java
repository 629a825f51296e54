/*
 * Shows a list of GoodsType entries as labels and marks each entry's selected state with a
 * background drawable. setList keeps the caller's list reference rather than a copy. So after a
 * caller changes isSelected on an entry, it needs notifyDataSetChanged to redraw.
 */
package com.cybeno.teacher.comon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {

	private List<GoodsType> datas = new ArrayList<GoodsType>();
	private Context context;
	private LayoutInflater inflater;

	public GoodsTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<GoodsType> datas) {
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
		GoodsType bean = datas.get(position);
		// Rows are reused, but the label is looked up on every bind because no holder is cached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goodstype_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.goodstype_item_tv_name);
		tv_name.setText(bean.getValues());
		// Both branches set a background, so a recycled row never keeps the previous entry's
		// selected look.
		if (bean.isSelected()) {
			tv_name.setBackgroundResource(R.drawable.circle_green_bg);
		} else {
			tv_name.setBackgroundResource(R.drawable.circle_et_bg);
		}

		return convertView;
	}

}
