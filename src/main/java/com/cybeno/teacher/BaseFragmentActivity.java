/*
 * Fragment-capable counterpart of BaseActivity with the same frame built from base_layout: top
 * bar, content container and reload/loading/no-data panel. Top-bar clicks are forwarded to a
 * listener registered with setBaseMenuListener. It also builds shared DisplayImageOptions in
 * onCreate and creates an AsyncHttpClient lazily on the first getHttpClient call. Subclasses
 * should call super.onCreate before using the bar, the panel, options or setContentLayout.
 */
package com.cybeno.teacher;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cybeno.teacher.util.ActivityUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Null until the first getHttpClient call; after that the same client is returned for the life
	 * of this activity object.
	 */
	private AsyncHttpClient client = null;
	private View view = null;
	private View contentView;
	public ImageLoader imageLoader;
	/**
	 * Null until initOptions runs at the end of onCreate.
	 */
	public DisplayImageOptions options;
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
	
	public BaseFragmentActivity() {
		// The loader is fetched in the constructor, so it is ready before onCreate.
		imageLoader = ImageLoader.getInstance();
	}
	// 初始化顶部布局
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework rejects the feature request.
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
		// Each top-bar click is forwarded to baseInter with the clicked view; setBaseMenuListener
		// has to be called first.
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseInter.clickLeft(btn_left);
			}
		});
		tv_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				baseInter.clickTitle(tv_title);
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				baseInter.clickRight(btn_right);
			}
		});
		btn_toright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseInter.clickToRight( btn_toright);
			}
		});

		
		// Built last in onCreate, so the options exist once a subclass's own onCreate continues
		// after calling super.
		initOptions();
	}
	private void initOptions() {
		// The launcher icon is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and drawn with a 20-pixel corner radius.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher) 
		.showImageForEmptyUri(R.drawable.ic_launcher)  
		.showImageOnFail(R.drawable.ic_launcher) 
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}
	/**
	 * Same codes as in BaseActivity: 1 hides the panel, 2 shows only no-data, 3 shows only reload,
	 * and any other value does nothing.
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
	/**
	 * 功能描述：设置顶部 栏是否显示
	 * @param flag
	 */
	public void setTitleBarVisable(boolean flag){
		if(flag){
			// GONE lets the layout reclaim the bar's space, unlike INVISIBLE.
			rel.setVisibility(View.VISIBLE);
		}else{
			rel.setVisibility(View.GONE);
		}
	}

	private void initActivity() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		int height = metric.heightPixels; 
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initActivity();
	}

	/**
	 * Like the View overload, but it first inflates the layout and keeps it for getLyContentView.
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layoutId, null);
		if (linear_container != null) {
			linear_container.addView(contentView);
		}
	}
	public AsyncHttpClient getHttpClient(){
		// Double-checked creation: the outer test skips locking once the client exists. The inner
		// test stops a second client from being built when two threads pass the outer test
		// together. The lock is the AsyncHttpClient class object, shared by every instance.
		if(client==null){
			synchronized (AsyncHttpClient.class) {
				if(client==null){
					client=new AsyncHttpClient();
					// 10000 ms gives a 10-second timeout. The two headers are set once here and go
					// with every request made through this client.
					client.setTimeout(10000);
					client.addHeader("Content-Type", "application/json");
					client.addHeader("Accept", "image/jpeg, image/png, image/gif, application/json, application/xml, */*");
				}
			}
		}
		return client;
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
	
	public TextView getTv_title() {
		return tv_title;
	}
	/**
	 * 为内容部分添加一个view
	 * 
	 * @param view
	 */
	public void setContentLayout(View view) {
		// Appends, so repeated calls stack views; nothing is added while the container is still
		// null before onCreate.
		if (linear_container != null) {
			linear_container.addView(view);
		}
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

		this.baseInter = baseInter;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(), so every subclass's finish also goes through
		// ActivityUtil.RightToLeftFinised.
		ActivityUtil.getInstance().RightToLeftFinised(this);
	}
}
