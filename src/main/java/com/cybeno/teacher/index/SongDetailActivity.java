/*
 * Shows one children's song or cartoon entry, chosen by the "id" intent extra. onCreate reads the
 * id, binds views, then getDetail fetches the entry and initData fills the title, date, content,
 * like count and comment count. Tapping the like count posts a like through zan, and tapping the
 * comment count opens the comment list for this id. The background image is a fixed remote picture
 * loaded through the shared ImageLoader options.
 */
package com.cybeno.teacher.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.Song;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;

/**
 * 
 * 类名 SongDetailActivity
 * 用途描述:儿歌卡通详情
 */
public class SongDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener{
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;//标题
	
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;//时间
	
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;//内容
	
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;//赞
	
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;//评论
	
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;//背景
	@ViewInject(R.id.schoolinfo_tv_name)
	TextView tv_video;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.songdetail_layout);
		// The id is read once here and reused by getDetail, zan and the comment screen; a missing
		// extra leaves it null for all three.
		id=getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getDetail();
	}

	

	private void initViews() {
		getTv_title().setText("儿歌卡通详情");
	    getBtn_toright().setVisibility(View.GONE);
	    getBtn_right().setVisibility(View.GONE);
	    // Clicks on tv_video reach onClick but fall to the default branch and do nothing there.
	    tv_video.setOnClickListener(this);
	    tv_zancount.setOnClickListener(this);
	    tv_pingcount.setOnClickListener(this);
	    // Alpha runs from 0 to 255, so 77 makes the button background about 30% opaque.
	    tv_video.getBackground().setAlpha(77);
	    ImageLoader.getInstance().displayImage("http://h.hiphotos.baidu.com/image/h%3D360/sign=7ffb3821347adab422d01d45bbd5b36b/f31fbe096b63f624ec82b20a8544ebf81b4ca3d8.jpg",
	    		iv_bg, ImageLoaderUtils.getInstance().initOptions());
	}

	@Override
	public void clickLeft(Button left) {
		finish();
	}

	@Override
	public void clickTitle(TextView title) {

	}

	@Override
	public void clickToRight(Button toRight) {

	}

	@Override
	public void clickRight(TextView right) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schoolnewsdetail_tv_zancount:
			// The like response is ignored, so the displayed like count is not refreshed after a
			// tap.
			zan();
			break;
		case R.id.schoolnewsdetail_tv_pingcount:
			Intent intent=new Intent();
			intent.putExtra("id", id);
			// The comment screen receives this entry's id together with type 5.
			intent.putExtra("type", 5);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void getDetail(){
		IndexModel model=new IndexModel();
		model.song_detail(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						ResponseBeanUtils<Song> bean = gson
								.fromJson(
										successJson,
										new TypeToken<ResponseBeanUtils<Song>>() {
										}.getType());
						// Nothing is shown when the status is false, so the page keeps its empty
						// layout.
						if (bean != null && bean.isStatus()){
							initData(bean.getData());
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}
	
	private void initData(Song data){
		tv_title.setText(data.getTitle());
		tv_date.setText(data.getIssueTime());
		tv_content.setText(data.getContent());
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
	}
	
	private void zan(){
		IndexModel model=new IndexModel();
		model.song_zan(id, new GsonHttpResponseHandler(this,
				new JsonResponseInter() {
					@Override
					public void onSuccess(int statusCode, String successJson) {
					}
					@Override
					public void onFailure(int statusCode, String errJson) {
					}

				}, true));
	}
}
