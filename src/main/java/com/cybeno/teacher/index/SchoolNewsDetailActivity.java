/*
 * School news detail screen. It reads the article id from the launching intent's "id" extra and
 * uses that one id in three places: the detail request, the like request and the comment list it
 * opens. Tapping the like count sends a like, and tapping the comment count starts
 * CommentListDetailActivity with the id and type 0. Server replies with a false status are shown
 * as toasts, and network failures are ignored.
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
import com.cybeno.teacher.bean.SchoolNews;
import com.cybeno.teacher.comon.CommentListDetailActivity;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

/**
 * 校园新闻详情
 * 
 */
public class SchoolNewsDetailActivity extends BaseActivity implements BaseActivity.BaseMenuInter, View.OnClickListener
{
	/**
	 * Article id from the intent; it is read before getDetail runs and is sent unchanged to every
	 * request from this screen.
	 */
	private String id;
	@ViewInject(R.id.schoolnewsdetail_iv_bg)
	ImageView iv_bg;
	@ViewInject(R.id.schoolnewsdetail_tv_title)
	TextView tv_title;
	@ViewInject(R.id.schoolnewsdetail_tv_date)
	TextView tv_date;
	@ViewInject(R.id.schoolnewsdetail_tv_content)
	TextView tv_content;
	@ViewInject(R.id.schoolnewsdetail_tv_zancount)
	TextView tv_zancount;// 赞数
	@ViewInject(R.id.schoolnewsdetail_tv_pingcount)
	TextView tv_pingcount;// 评论数

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.schoolnewsdetail_layout);
		// Read before getDetail is called at the end of onCreate, which sends it.
		id = getIntent().getStringExtra("id");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getDetail();
	}

	private void initViews()
	{
		getTv_title().setText("校园新闻详情");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);

		// The two count labels act as buttons, and onClick tells them apart by view id.
		tv_zancount.setOnClickListener(this);
		tv_pingcount.setOnClickListener(this);

		// A fixed header image; initData does not change it.
		ImageLoader.getInstance().displayImage("http://h.hiphotos.baidu.com/image/h%3D360/sign=7ffb3821347adab422d01d45bbd5b36b/f31fbe096b63f624ec82b20a8544ebf81b4ca3d8.jpg", iv_bg, ImageLoaderUtils.getInstance().initOptions());
	}

	@Override
	public void clickLeft(Button left)
	{
		finish();
	}

	@Override
	public void clickTitle(TextView title)
	{
	}

	@Override
	public void clickToRight(Button toRight)
	{
	}

	@Override
	public void clickRight(TextView right)
	{
	}

	// ======================http==================
	/**
	 * 获得新闻详情
	 */
	private void getDetail()
	{
		IndexModel model = new IndexModel();
		model.news_SchoolInfoDetail(id, new GsonHttpResponseHandler(this, new JsonResponseInter()
		{

			@Override
			public void onSuccess(int statusCode, String successJson)
			{
				Gson gson = new Gson();
				ResponseBeanUtils<SchoolNews> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<SchoolNews>>()
				{
				}.getType());
				// A successful status fills the page; a false status shows the server message; a
				// null bean changes nothing.
				if (bean != null && bean.isStatus())
				{
					initData(bean.getData());
				} else if (bean != null)
				{
					ToastUtil.getInstance().show(SchoolNewsDetailActivity.this, bean.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson)
			{
			}
		}, true));
	}

	/**
	 * data must not be null.
	 */
	private void initData(SchoolNews data)
	{
		tv_title.setText(data.getTitle());
		tv_date.setText(data.getIssueTime());
		tv_content.setText(data.getContent());
		// The like and comment labels are filled from the detail response and not updated again by
		// this screen.
		tv_zancount.setText(data.getCount());
		tv_pingcount.setText(data.getComment());
	}

	/**
	 * 赞、评论
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.schoolnewsdetail_tv_zancount:// 赞
			zan();
			break;
		case R.id.schoolnewsdetail_tv_pingcount:// 评论
			// The comment list gets the same article id plus a type extra of 0.
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("type", 0);
			intent.setClass(this, CommentListDetailActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 赞
	 */
	private void zan()
	{
		IndexModel model = new IndexModel();
		model.news_zan(id, new GsonHttpResponseHandler(this, new JsonResponseInter()
		{

			@Override
			public void onSuccess(int statusCode, String successJson)
			{
				Gson gson = new Gson();
				ResponseBeanUtils<SchoolNews> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<SchoolNews>>()
				{
				}.getType());
				// Only a false status gives feedback; on success the shown like count is left as
				// it was.
				if (bean != null && !bean.isStatus())
				{
					ToastUtil.getInstance().show(SchoolNewsDetailActivity.this, bean.getMessage());
				}
			}

			// A failed like request is ignored with no message.
			@Override
			public void onFailure(int statusCode, String errJson)
			{
			}
		}, true));
	}

}
