/*
 * School profile screen. It loads its layout into the BaseActivity frame, injects views and hides
 * the two right-hand header buttons. It then shows a fixed header image and requests the school
 * record. On a successful status, initData fills the text fields and swaps the header image for
 * the school's own URL; a failed status shows the server's message as a toast.
 */
package com.cybeno.teacher.index;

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
import com.cybeno.teacher.bean.School;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

/** 
 * 学校简介
 */
public class SchoolInfoActivity extends BaseActivity implements BaseActivity.BaseMenuInter
{

	@ViewInject(R.id.schoolinfo_iv_bg)
	ImageView iv_bg;
	@ViewInject(R.id.schoolinfo_tv_name)
	TextView tv_name;
	@ViewInject(R.id.schoolinfo_tv_address)
	TextView tv_address;
	@ViewInject(R.id.schoolinfo_tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.schoolinfo_tv_info)
	TextView tv_info;
	@ViewInject(R.id.schoolinfo_tv_website)
	TextView tv_website;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, which looks up the annotated views
		// inside it.
		setContentLayout(R.layout.schoolinfo_layout);
		ViewUtils.inject(this);
		// Routes header clicks to the BaseMenuInter methods below; only the left button does
		// anything.
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
		getSchoolInfo();
	}

	private void initViews()
	{
		getTv_title().setText("幼儿园简介");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.GONE);
		
		String testurl = "http://img5.imgtn.bdimg.com/it/u=1517022516,2080459697&fm=21&gp=0.jpg";
		// Shown until the school data arrives, when initData displays the school's own image in
		// the same view.
		ImageLoader.getInstance().displayImage(testurl, iv_bg, ImageLoaderUtils.getInstance().initOptions());
		// Alpha of 77 out of 255 leaves the name background at about 30% opacity.
		tv_name.getBackground().setAlpha(77);
		
		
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

	// -------------------------http----------------------------------
	/**
	 * 获取园区简介详情
	 */
	private void getSchoolInfo()
	{
		IndexModel model = new IndexModel();
		model.getSchoolInfo(new GsonHttpResponseHandler(this, new JsonResponseInter()
		{

			@Override
			public void onSuccess(int statusCode, String successJson)
			{
				Gson gson = new Gson();
				ResponseBeanUtils<School> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<School>>()
				{
				}.getType());
				// A null bean, which can come from an empty response, changes nothing; a false
				// status shows the server's message and leaves the fields as they were.
				if (bean != null && bean.isStatus())
				{
					initData(bean.getData());
				} else if (bean != null)
				{
					ToastUtil.getInstance().show(SchoolInfoActivity.this, bean.getMessage());
				}
			}

			// Network failures are ignored here, and the screen keeps its initial contents.
			@Override
			public void onFailure(int statusCode, String errJson)
			{

			}

		}, true));
	}

	/**
	 * Called only for a successful status; each text field takes the server value as is.
	 */
	private void initData(School data)
	{
		tv_name.setText(data.getName());
		tv_address.setText(data.getAddress());
		tv_phone.setText(data.getPhone());
		tv_info.setText(data.getRemark());
		tv_website.setText(data.getWebSite());
		ImageLoader.getInstance().displayImage(data.getUrlString(), iv_bg, ImageLoaderUtils.getInstance().initOptions());
	}

}
