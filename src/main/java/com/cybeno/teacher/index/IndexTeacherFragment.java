/*
 * Teacher home screen: a fixed grid of four feature tiles plus an auto-scrolling picture banner
 * with dot indicators. onCreate fills the tile list before onCreateView hands it to the grid
 * adapter, and it starts a version check if the user is logged in. Each onResume for a logged-in
 * user fetches the banner list again, and a non-empty result replaces homeDatas and rebuilds the
 * banner through setupBanner. That path needs initViews to have created pager, lienar_circle and
 * topAdapter first. The page listener then highlights the dot for the current page.
 */
package com.cybeno.teacher.index;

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
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.Index;
import com.cybeno.teacher.bean.ResponseListBeanUtils;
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

/**
 * 教师首页
 */
public class IndexTeacherFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Banner adapter, created empty in initViews and filled in setupBanner; its getPosition turns
	 * a pager page position into an index into homeDatas and tips.
	 */
	private IndexSplendidAdapter topAdapter = null;
	/**
	 * Banner image URLs; getLB replaces the whole list with the server's list rather than adding
	 * to it.
	 */
	private List<String> homeDatas = new ArrayList<String>();
	/**
	 * One indicator dot per banner image, with tips[i] matching homeDatas index i; addView
	 * rebuilds it each time the banner is set up.
	 */
	private ImageView[] tips = null;
	/**
	 * Tile list, filled once in onCreate and shared by reference with IndexAdapter, so a grid
	 * position in onItemClick indexes the same entry.
	 */
	private List<Index> datas = new ArrayList<Index>();
	private IndexAdapter adapter = null;

	@ViewInject(R.id.index_tv_title)
	TextView tv_title;
	@ViewInject(R.id.index_iv_news)
	ImageView iv_news;
	@ViewInject(R.id.index_tv_loginuser)
	TextView tv_loginuser;
	@ViewInject(R.id.index_gridview)
	NoScrollGridView gridView;
	private AutoScrollViewPager pager;// 轮播图
	private LinearLayout lienar_circle;
	private RelativeLayout rel_bg;
	private TextView item_tv_title;
	/**
	 * Cleared before the check below, so the version check starts at most once per fragment
	 * instance.
	 */
	private boolean isUpdate = true;// 是否检测更新

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run here, before onCreateView, so the grid adapter gets a filled list.
		initData();
		if (IsloginUtil.getInstance().isLogin() && isUpdate)
		{
			isUpdate = false;
			new CheckVersionUpdateUtils(getActivity()).initViersion(0);
		}
	}

	private void initData()
	{
		// Arguments are title, icon, type number and tile background; onItemClick switches on the
		// type number (1 to 4), not on list position.
		Index index1 = new Index("班级管理", R.drawable.icon_school_intr, 1, R.drawable.bg_class_community);
		Index index2 = new Index("入班审批", R.drawable.icon_school_news, 2, R.drawable.bg_school_news);
		Index index3 = new Index("邀请入班", R.drawable.icon_active, 3, R.drawable.bg_active);
		Index index9 = new Index("每日签到", R.drawable.icon_sign, 4, R.drawable.bg_sign);

		datas.add(index1);
		datas.add(index2);
		datas.add(index3);
		datas.add(index9);
	}

	private void initHomeData()
	{
		homeDatas.add("http://pic17.nipic.com/20111026/8202714_142226633398_2.jpg");
		homeDatas.add("http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg");
		homeDatas.add("http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg");
		homeDatas.add("http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the banner is refreshed each time the screen returns while
		// logged in.
		if (IsloginUtil.getInstance().isLogin())
		{
			getLB();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.index_fragment, container, false);
		// Fills the @ViewInject fields from the inflated view; initViews uses them and so must
		// come after this.
		ViewUtils.inject(this, view);
		initViews(view);
		return view;
	}

	private void initViews(View view)
	{
		tv_title.setText("首页");
		iv_news.setOnClickListener(this);
		tv_loginuser.setOnClickListener(this);
		adapter = new IndexAdapter(getActivity());
		adapter.setList(datas);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		pager = (AutoScrollViewPager) view.findViewById(R.id.trip_index_viewpager);
		// The listener is attached before any adapter is set; onPageSelected returns early while
		// homeDatas is empty.
		setOnPageChange();
		lienar_circle = (LinearLayout) view.findViewById(R.id.tripindex_linear_circle);

		rel_bg = (RelativeLayout) view.findViewById(R.id.header_rel_bg);
		// Drawable alpha runs from 0 to 255, so 100 leaves the header background at about 39%
		// opacity.
		rel_bg.getBackground().setAlpha(100);
		item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);

		topAdapter = new IndexSplendidAdapter(getActivity());
	}

	private void setupBanner()
	{
		// 加载轮播图数据
		addView(homeDatas.size());
		// The dots are built first so that tips already has an entry for every image before the
		// adapter starts selecting pages.
		topAdapter.setList(homeDatas);
		pager.setAdapter(topAdapter);
		// AutoScrollViewPager interval in milliseconds: the banner advances every 2 seconds.
		pager.setInterval(2000);
		pager.startAutoScroll();
	}

	/**
	 * 班级管理(1)、入班审批(2)、邀请入班(3)、每日签到(4)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (datas != null)
		{
			// The tile is looked up by grid position, then routed by its type; a type outside 1 to
			// 4 opens nothing.
			Index bean = datas.get(position);
			switch (bean.getType())
			{
			case 1:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(), ClassManagerActivity.class);
				break;
			case 2:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(), ClassApplyActivity.class);
				break;
			case 3:
				ActivityUtil.getInstance().leftToRightActivity(getActivity(), ClassInvitationActivity.class);
				break;
			case 4://每日签到
				ActivityUtil.getInstance().leftToRightActivity(getActivity(), SignActivity.class);
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Only the news icon is handled; any other registered view reaches default and does
		// nothing.
		case R.id.index_iv_news:// 消息
			ActivityUtil.getInstance().leftToRightActivity(getActivity(), MainActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 动态生成小圆点
	 * 
	 * @param count
	 */
	private void addView(int count)
	{
		// 清除上次加载的小圆点
		lienar_circle.removeAllViews();
		// For count 4, four wrap-content dots are added in order, the first showing the checked
		// drawable and the rest unchecked.
		tips = new ImageView[count];
		for (int i = 0; i < count; i++)
		{
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);

			tips[i] = imageView;
			if (i == 0)
			{
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
			} else
			{
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
			}

			// 往容器添加小圆点
			lienar_circle.addView(imageView);
		}
	}

	/**
	 * 页面改变事件
	 */
	private void setOnPageChange()
	{
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// With no images there are no dots to update.
				if (homeDatas.size() == 0)
				{
					return;
				}
				// 计算点
				int pos = topAdapter.getPosition(position);
				for (int i = 0; i < homeDatas.size(); i++)
				{
					if (i == pos)
					{
						tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
					} else
					{
						tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	/**
	 * 获取轮播图
	 */
	private void getLB()
	{
		CommonModel model = new CommonModel();
		model.getRollPicList("首页轮播", new GsonHttpResponseHandler(getActivity(), new JsonResponseInter()
		{

			@Override
			public void onSuccess(int statusCode, String successJson)
			{
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type, so Gson parses data as
				// a list of strings.
				ResponseListBeanUtils<String> bean = gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<String>>()
				{
				}.getType());
				if (bean != null)
				{
					// A missing or empty list leaves the current banner and dots untouched.
					if (bean.getData() != null && bean.getData().size() > 0)
					{
						homeDatas = bean.getData();
						setupBanner();
					}
				}
			}

			// Failures are ignored, and the banner keeps whatever it showed before.
			@Override
			public void onFailure(int statusCode, String errJson)
			{
			}
		}, false));
	}
	
	/**
	 * Grid adapter for the tiles; it keeps the list passed to setList by reference and uses the
	 * position as the item id.
	 */
	class IndexAdapter extends BaseAdapter
	{
		private List<Index> datas = new ArrayList<Index>();
		private LayoutInflater inflater;
		private Context context;

		public IndexAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setList(List<Index> datas)
		{
			this.datas = datas;
		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Index item = datas.get(position);
			ViewHolder holder = null;
			// View-holder pattern: a new cell is inflated only when no recycled view is offered,
			// and its child lookups are cached in the tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.index_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Background, icon and title are set on every call, because a recycled cell still
			// carries the previous item's values.
			convertView.setBackgroundResource(item.getBg());
			holder.iv_icon.setImageResource(item.getIcon());
			holder.tv_title.setText(item.getTitle());
			return convertView;
		}

		class ViewHolder
		{
			public ImageView iv_icon;// icon
			public TextView tv_title;// 标题
			

			public ViewHolder(View view)
			{
				this.iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
				this.tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
			
			}
		}

	}

}
