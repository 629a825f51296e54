/*
 * Builds the expert landing screen: a fixed two-entry grid that opens the medical or education
 * expert screens, and a banner that scrolls by itself and is filled from a server picture list.
 * onCreate fills the grid list. onCreateView injects the views, and initViews wires the grid
 * adapter and the pager's page listener. Each onResume of a logged-in user requests the banner
 * list. A successful, non-empty reply replaces homeDatas, and setupBanner rebuilds one indicator
 * dot per image and starts scrolling. The page listener then moves the checked dot, which relies
 * on tips having been built by addView first.
 */
package com.cybeno.teacher.expert;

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

public class ExpertFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    @ViewInject(R.id.index_tv_title)
    TextView tv_title;
    @ViewInject(R.id.index_iv_news)
    ImageView iv_news;
    @ViewInject(R.id.index_gridview)
    NoScrollGridView gridView;
    /**
     * Created in initViews but attached to the pager only in setupBanner, so the pager has no
     * adapter until a banner list arrives.
     */
    private IndexSplendidAdapter topAdapter = null;
    /**
     * Starts empty and is replaced wholesale by the server list in getLB; its size decides how
     * many dots addView creates.
     */
    private List<String> homeDatas = new ArrayList<>();
    /**
     * One dot per banner image, rebuilt by addView on every successful load; null until the first
     * load succeeds.
     */
    private ImageView[] tips = null;
    private LinearLayout lienar_circle;
    private AutoScrollViewPager pager;

    @ViewInject(R.id.index_tv_loginuser)
    TextView tv_loginuser;


    /**
     * The grid entries from initData; IndexAdapter holds this same list by reference.
     */
    private List<Index> datas = new ArrayList<>();
    private IndexAdapter adapter = null;
    private TextView item_tv_title;
    private RelativeLayout rel_bg;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, while onCreateView can run again after the
        // view is destroyed, so the two entries are added only once.
        initData();
        if (IsloginUtil.getInstance().isLogin()){
            User user =GApplication.getInstance().userdb.getUserInfo();
            // The version check runs only for logged-in users whose department type is 2.
            if (user.getDepartmentType()==2) {
                new CheckVersionUpdateUtils(getActivity()).initViersion(0);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (IsloginUtil.getInstance().isLogin()){
            // Runs on every resume, so the banner reloads each time the screen returns; a
            // logged-out user never gets a banner.
            getLB();//获取轮播列表
        }
    }
    private void initData(){
        Index index1 = new Index("医疗专家在线",R.drawable.icon_yl_explore,1,R.drawable.bg_yl_explore);
        Index index2 = new Index("教育专家在线",R.drawable.icon_jy_explore,2,R.drawable.bg_jy_explore);
        datas.add(index1);
        datas.add(index2);
    }
    private void initHomeData(){
    	homeDatas.add("http://pic17.nipic.com/20111026/8202714_142226633398_2.jpg");
		homeDatas.add("http://img1.imgtn.bdimg.com/it/u=336081511,1201615602&fm=21&gp=0.jpg");
		homeDatas.add("http://img3.imgtn.bdimg.com/it/u=63991600,3347079563&fm=21&gp=0.jpg");
		homeDatas.add("http://img0.imgtn.bdimg.com/it/u=3983345876,3001692506&fm=21&gp=0.jpg");
	}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_fragment, container, false);
        // Injection must come before initViews, which uses the injected tv_title, tv_loginuser,
        // iv_news and gridView.
        ViewUtils.inject(this,view);
        initViews(view);
        return view;
    }
    private void initViews(View view){
    	tv_title.setText("专家在线");
    	tv_loginuser.setOnClickListener(this);
    	iv_news.setOnClickListener(this);
        adapter = new IndexAdapter(getActivity());
        adapter.setList(datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        pager = (AutoScrollViewPager) view.findViewById(R.id.trip_index_viewpager);
        setOnPageChange();
        lienar_circle = (LinearLayout) view.findViewById(R.id.tripindex_linear_circle);
        rel_bg = (RelativeLayout) view.findViewById(R.id.header_rel_bg);
        // Drawable alpha runs from 0 to 255, so 100 makes the header background roughly 39%
        // opaque.
        rel_bg.getBackground().setAlpha(100);
        item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
        topAdapter = new IndexSplendidAdapter(getActivity());
    }
    /**
     * Called only after a non-empty server list has been stored. addView runs before the adapter
     * is set, so tips exists and matches the list size when the pager starts reporting page
     * changes.
     */
    private void setupBanner(){
    	if (homeDatas != null) {
			addView(homeDatas.size());
			topAdapter.setList(homeDatas);
			pager.setAdapter(topAdapter);
			// The interval is in milliseconds, so the banner advances every 2 seconds.
			pager.setInterval(2000);
			pager.startAutoScroll();
		}
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas != null){
            // The clicked position indexes datas directly, and the entry's type picks the screen:
            // 1 opens the medical screen, 2 the education screen, and any other type does nothing.
            Index index = datas.get(position);
            switch (index.getType()){
                case 1:
                	ActivityUtil.getInstance().leftToRightActivity(getActivity(), MedicalExpertActivity.class);
                    break;
                case 2:
                	ActivityUtil.getInstance().leftToRightActivity(getActivity(), EducationExpertActivity.class);
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.index_iv_news:
            	ActivityUtil.getInstance().leftToRightActivity(getActivity(), MainActivity.class);
                break;
        }
    }
    /**
     * Creates len dots, with only the first shown as checked; a len of 0 leaves an empty array and
     * no dots.
     */
    private void addView(int len) {
		// clear indicator dots from an earlier load before adding new ones
		lienar_circle.removeAllViews();
		tips = new ImageView[len];
		for (int i = 0; i < len; i++) {
			ImageView tip = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tip.setLayoutParams(lp);
			tips[i] = tip;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
			} else {
				tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
			}
			lienar_circle.addView(tip);
		}
	}
    
    /**
     * Grid adapter that binds each entry's background, icon and title; setList stores the caller's
     * list without copying it.
     */
    class IndexAdapter extends BaseAdapter{
        private List<Index> datas = new ArrayList<>();
        private Context context = null;
        private LayoutInflater inflater = null;
        public IndexAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        public void setList(List<Index> datas){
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
            // Positions double as ids because the list is fixed after initData.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Index item = datas.get(position);
            ViewHolder holder;
            // Reuses recycled cells through a ViewHolder kept in the view's tag, so findViewById
            // runs once per inflated cell.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.index_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The background is set on every bind because a recycled cell may still carry another
            // entry's background.
            convertView.setBackgroundResource(item.getBg());
            holder.iv_icon.setImageResource(item.getIcon());
            holder.tv_title.setText(item.getTitle());
            return convertView;
        }
        class ViewHolder{
            public ImageView iv_icon;
            public TextView tv_title;
            public ViewHolder(View view){
                iv_icon = (ImageView) view.findViewById(R.id.index_item_iv_icon);
                tv_title = (TextView) view.findViewById(R.id.index_item_tv_title);
            }
        }
    }
    private void setOnPageChange(){
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Skips the update while the list is empty, when there are no dots to change.
				if (homeDatas.size() != 0) {
					// The pager position goes through topAdapter.getPosition, and the result is
					// compared with each dot index; with 4 images and a result of 2, dot 2 is
					// checked and dots 0, 1 and 3 are unchecked.
					int pos = topAdapter.getPosition(position);
					for (int i = 0; i < homeDatas.size(); i++) {
						if (i == pos) {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_checked);
						} else {
							tips[i].setImageResource(R.drawable.trip_icon_index_circle_unchecked);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
    private void getLB(){//获取轮播图列表
		CommonModel model = new CommonModel();
		// Asks for the roll-picture list named by this key; the reply is read as a list of
		// strings.
		model.getRollPicList("专家轮播", new GsonHttpResponseHandler(getActivity(), new JsonResponseInter() {					
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseListBeanUtils<String> bean = gson.fromJson(successJson, new TypeToken<ResponseListBeanUtils<String>>(){}.getType());
				// A null body or an empty list changes nothing, so any banner already shown stays.
				if(bean != null){
					if (bean.getData() != null && bean.getData().size()>0) {
						// Replaces the list reference; setupBanner then hands the new list to topAdapter.
						homeDatas = bean.getData();
						setupBanner();
					}
				}
			}
			
			// Failures are ignored and the current banner is left as it is.
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		},false));
	}
}
