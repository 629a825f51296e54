/*
 * Abstract base screen that supplies a shared frame built from base_layout. The frame has a top
 * bar with left, title, right and to-right controls, a content container, and a status panel with
 * reload, loading and no-data views. Subclasses call super.onCreate first, then add their own
 * layout with setContentLayout. They register setBaseMenuListener to receive top-bar clicks and
 * call setLoadVisible to switch the status panel. finish() also passes the activity to
 * ActivityUtil.
 */
package com.cybeno.teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.util.ActivityUtil;

public abstract class BaseActivity extends Activity {
	private View view = null;
	private View contentView;
	public ImageLoader imageLoader;
	
	//顶部布局
	private Button btn_left;
	private TextView tv_title;
	private TextView btn_right;
	private Button btn_toright;
	private LinearLayout linear_container;
	private LinearLayout linear_reload,linear_btn_reload,linear_nodata,linear_loading;
	private Button btn_reload;
	private BaseMenuInter baseInter;
	private RelativeLayout rel;
	
	/**
	 * Codes: 1 hides the whole status panel, 2 shows it with only the no-data view, and 3 shows it
	 * with only the reload view. Any other value changes nothing. The panel fields are set in
	 * onCreate, so this has to be called after it.
	 */
	public void setLoadVisible(int condition) {
		switch (condition) {
		case 1:
			linear_reload.setVisibility(View.GONE);
			break;
		case 2:
			linear_reload.setVisibility(View.VISIBLE);
			linear_btn_reload.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			linear_nodata.setVisibility(View.VISIBLE);
			break;
		case 3:
			linear_reload.setVisibility(View.VISIBLE);
			linear_btn_reload.setVisibility(View.VISIBLE);
			linear_loading.setVisibility(View.GONE);
			linear_nodata.setVisibility(View.GONE);
			
			break;
		}
	}

	public BaseActivity() {
		// The loader is fetched in the constructor, before onCreate, so subclasses can use it at
		// any point in their life cycle.
		imageLoader = ImageLoader.getInstance();
	}
	// 初始化顶部布局
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; asking afterwards makes
		// the framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(this).inflate(R.layout.base_layout, null);
		setContentView(view);
		
		rel = (RelativeLayout) view.findViewById(R.id.topmenu);
		
		btn_left = (Button) findViewById(R.id.topmenu_btn_left);
		btn_right=(TextView) findViewById(R.id.topmenu_btn_right);
		tv_title=(TextView) findViewById(R.id.topmenu_tv_title);
		btn_toright=(Button) findViewById(R.id.topmenu_btn_toright);
		linear_container = (LinearLayout) findViewById(R.id.basemenu_container);
		linear_reload = (LinearLayout) findViewById(R.id.reload_linear);
		// The status sub-views are looked up inside linear_reload so setLoadVisible can switch
		// each of them on its own.
		linear_btn_reload = (LinearLayout) linear_reload
				.findViewById(R.id.reload_linear_reload);
		linear_loading = (LinearLayout) linear_reload
				.findViewById(R.id.loading_linear_layout);
		btn_reload = (Button) linear_reload
				.findViewById(R.id.reload_btn_reload);
		linear_nodata = (LinearLayout) linear_reload
				.findViewById(R.id.reload_linear_nodata);

		btn_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		// Each top-bar click is passed to baseInter together with the clicked view, so
		// setBaseMenuListener has to be called before the bar can be used.
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseInter.clickLeft( btn_left);
			}
		});
		tv_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseInter.clickTitle( tv_title);
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseInter.clickRight( btn_right);
			}
		});
		btn_toright.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseInter.clickToRight( btn_toright);
			}
		});

		
	}

	private void initActivity() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;// 屏幕宽度（像素）
		int height = metric.heightPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();

		initActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public LinearLayout getLinearReload() {
		return linear_reload;
	}

	/**
	 * 功能描述：设置顶部 栏是否显示
	 * @param flag
	 */
	public void setTitleBarVisable(boolean flag){
		// GONE rather than INVISIBLE, so the hidden bar takes no room in the layout.
		if(flag){
			rel.setVisibility(View.VISIBLE);
		}else{
			rel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates the layout with no parent and keeps it for getLyContentView. It then appends it to
	 * the container through the View overload.
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutId, null);
		this.setContentLayout(contentView);

	}

	/**
	 * 为内容部分添加一个view
	 * 
	 * @param view
	 */
	public void setContentLayout(View view) {
		// Views are appended, so a second call stacks another layout below the first. Before
		// onCreate the container is null and the view is silently not added.
		if (linear_container != null) {
			linear_container.addView(view);
		}
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public Button getBtn_left() {
		return btn_left;
	}

	public TextView getBtn_right() {
		return btn_right;
	}

	public Button getBtn_toright() {
		return btn_toright;
	}

	public interface BaseMenuInter {
		void clickLeft( Button btn_left);
		void clickTitle( TextView tv_title);
		void clickRight( TextView btn_right); 
		void clickToRight(Button btn_toright);
	}
	public View getLyContentView() {
		return contentView;
	}
	public void setBaseMenuListener( BaseMenuInter baseInter) {

		this.baseInter=baseInter;
	}
	@Override
	public void finish() {
		// super.finish() runs first, then the activity is handed to
		// ActivityUtil.RightToLeftFinised, so every subclass that finishes goes through that call.
		super.finish();
		ActivityUtil.getInstance().RightToLeftFinised(this);
	}
}
