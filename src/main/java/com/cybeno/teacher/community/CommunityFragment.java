/*
 * Builds the community home tab: a fixed grid of three entries opening FullCommunityActivity,
 * ClassCommunityActivity and FriendCommunityActivity, above an auto-scrolling picture banner with
 * one indicator dot per picture. onCreate fills the grid list before onCreateView binds the views,
 * so the grid adapter receives a populated list. On each onResume for a logged-in user, the banner
 * list is requested. A non-empty reply replaces homeDatas, and setupBanner then rebuilds the dots
 * and restarts auto-scroll. Logged-in users whose department type is 2 also get a version check on
 * each resume.
 */
package com.cybeno.teacher.community;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Index;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.comon.IndexSplendidAdapter;
import com.cybeno.teacher.http.CommonModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.im.ui.MainActivity;
import com.cybeno.teacher.util.ActivityUtil;
import com.cybeno.teacher.util.CheckVersionUpdateUtils;
import com.cybeno.teacher.util.IsloginUtil;
import com.cybeno.teacher.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	@ViewInject(R.id.index_iv_news)
	ImageView iv_news;
	@ViewInject(R.id.index_tv_title)
	TextView tv_title;
	@ViewInject(R.id.index_tv_loginuser)
	TextView tv_loginuser;

	@ViewInject(R.id.index_gridview)
	NoScrollGridView gridView;

	private AutoScrollViewPager pager;

	/**
	 * Turns pager positions back into list indices through getPosition, which onPageSelected
	 * relies on to pick the dot to check.
	 */
	private IndexSplendidAdapter topAdapter = null;
	/**
	 * Starts empty and is replaced only by a non-empty server list.
	 */
	private List<String> homeDatas = new ArrayList<String>();
	private LinearLayout lienar_circle;
	/**
	 * Stays null until the first setupBanner builds the dots.
	 */
	private ImageView[] tips = null;
	private TextView item_tv_title;
	private RelativeLayout rel_bg;

	private List<Index> datas = new ArrayList<Index>();
	private IndexAdapter adapter = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled in onCreate rather than onCreateView because onCreate runs once per fragment
		// instance, so a rebuilt view reuses the three entries instead of adding them again.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requested on every resume rather than once, so the banner can change between visits;
		// nothing is requested while logged out.
		if (IsloginUtil.getInstance().isLogin()) {
			getLB();
		}
		if (IsloginUtil.getInstance().isLogin()) {
			User user = GApplication.getInstance().userdb.getUserInfo();
			if (user != null) {
				// Only department type 2 triggers the version check.
				if (user.getDepartmentType() == 2) {
					new CheckVersionUpdateUtils(getActivity())
							.initViersion(0);
				}
			}
		}
	}

	private void initData() {
		Index data01 = new Index("全园社区", R.drawable.icon_all_community, 1,
				R.drawable.bg_all_community);
		Index data02 = new Index("班级社区", R.drawable.icon_class_community, 2,
				R.drawable.bg_class_community);
		Index data03 = new Index("朋友社区", R.drawable.icon_friend_community, 3,
				R.drawable.bg_friend_community);
		datas.add(data01);
		datas.add(data02);
		datas.add(data03);
	}

	private void initHomeData() {
		homeDatas.add("http://pic17.nipic.com/20111026/8202714_142226633398_2.jpg");
		homeDatas
				.add("http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg");
		homeDatas
				.add("http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg");
		homeDatas
				.add("http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index_fragment, container, false);
		ViewUtils.inject(this, view);

		initViews(view);
		return view;
	}

	private void initViews(View view) {

		tv_title.setText("社区");
		tv_loginuser.setOnClickListener(this);
		iv_news.setOnClickListener(this);
		adapter = new IndexAdapter(getActivity());
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		pager = (AutoScrollViewPager) view
				.findViewById(R.id.trip_index_viewpager);
		// The listener is attached before the pager has any adapter; the pager stays empty until
		// the first successful banner reply reaches setupBanner.
		setOnPageChange();
		lienar_circle = (LinearLayout) view
				.findViewById(R.id.tripindex_linear_circle);
		rel_bg = (RelativeLayout) view.findViewById(R.id.header_rel_bg);
		// Drawable alpha runs from 0 to 255, so 100 leaves the header background about 40% opaque.
		rel_bg.getBackground().setAlpha(100);
		item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
		// Created here but given its list and attached to the pager only in setupBanner.
		topAdapter = new IndexSplendidAdapter(getActivity());
	}

	private void setupBanner() {
		if (homeDatas != null) {
			// The dots are rebuilt before the adapter is attached, so tips already matches the new
			// list's length when pages start being selected.
			addView(homeDatas.size());
			topAdapter.setList(homeDatas);
			pager.setAdapter(topAdapter);
			// Interval is in milliseconds; with 4 pictures the banner completes a cycle every 8
			// seconds.
			pager.setInterval(2000);
			pager.startAutoScroll();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (datas != null) {
			Index index = datas.get(position);
			// The entry's type, not its grid position, picks the screen, so the order in initData
			// can change without breaking navigation.
			switch (index.getType()) {
			case 1:
				// 去全园社区
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						FullCommunityActivity.class);
				break;
			case 2:
				// 去班级社区
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						ClassCommunityActivity.class);
				break;
			case 3:
				// 去朋友社区
				ActivityUtil.getInstance().leftToRightActivity(getActivity(),
						FriendCommunityActivity.class);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The login-user label is registered as well but reaches the default branch and does
		// nothing.
		switch (v.getId()) {
		case R.id.index_iv_news:// 即时通讯
			ActivityUtil.getInstance().leftToRightActivity(getActivity(),
					MainActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the fragment's own list object rather than a copy, so entries added to datas appear
	 * after the next redraw.
	 */
	class IndexAdapter extends BaseAdapter {

		private List<Index> datas = new ArrayList<Index>();
		private Context context;
		private LayoutInflater inflater;

		public IndexAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Index> datas) {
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

			Index item = datas.get(position);
			ViewHolder holder = null;
			// A recycled row may have shown another entry, so background, icon and title are set
			// on every call, while inflation and the findViewById lookups happen only once per row
			// through the tagged holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.index_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(item.getBg());
			holder.iv_icon.setImageResource(item.getIcon());
			holder.tv_title.setText(item.getTitle());
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;

			public ViewHolder(View view) {
				iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
				tv_title = (TextView) view
						.findViewById(R.id.index_item_tv_title);

			}
		}
	}

	/**
	 * Example: len 4 gives four wrap-content dots with the first checked and the other three
	 * unchecked.
	 */
	private void addView(int len) {
		// drop indicators from an earlier load before adding the new ones
		lienar_circle.removeAllViews();
		tips = new ImageView[len];
		for (int i = 0; i < len; i++) {
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(params);
			tips[i] = iv;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
			} else {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
			}
			lienar_circle.addView(iv);
		}
	}

	private void setOnPageChange() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Skips the update while no pictures are loaded, when tips may still be null.
				if (homeDatas.size() != 0) {
					// The mapped position is compared with indices 0 to size-1. tips must
					// therefore be the same length as homeDatas, which holds because setupBanner
					// builds the dots from homeDatas right after it is replaced.
					int pos = topAdapter.getPosition(position);
					// Example: with 4 pictures and pos 2, dot 2 is set checked and dots 0, 1 and 3
					// unchecked.
					for (int i = 0; i < homeDatas.size(); i++) {
						if (i == pos) {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
						} else
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void getLB() {
		CommonModel model = new CommonModel();
		model.getRollPicList("社区轮播", new GsonHttpResponseHandler(
				getActivity(), new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseListBeanUtils<String> bean = gson.fromJson(
								successJson,
								new TypeToken<ResponseListBeanUtils<String>>() {
								}.getType());
						if (bean != null) {
							// A null or empty list keeps the banner already shown instead of
							// clearing it.
							if (bean.getData() != null && bean.getData().size() > 0) {
								homeDatas = bean.getData();
								setupBanner();
							}
						}
					}

					// A failed request leaves the current banner in place with no message.
					@Override
					public void onFailure(int statusCode, String errJson) {

					}
				}, false));
	}

}
