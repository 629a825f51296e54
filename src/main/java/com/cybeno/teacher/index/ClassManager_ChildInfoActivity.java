/*
 * Shows one child received as the serialized "data" extra and offers to remove it. The right-hand
 * button is labelled 删除 and calls index_classManagerDelete with the child's id. A reply with a
 * true status shows a success toast and closes the screen. A false status shows the server's
 * message, and a failed request changes nothing.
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
import com.cybeno.teacher.bean.Children;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.IndexModel;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ImageLoaderUtils;
import com.cybeno.teacher.util.ToastUtil;

public class ClassManager_ChildInfoActivity extends BaseActivity implements BaseActivity.BaseMenuInter{
	@ViewInject(R.id.childinfo_iv_icon)
	ImageView iv_icon;
	@ViewInject(R.id.chilinfo_tv_name)
	TextView tv_name;
	@ViewInject(R.id.chilinfo_tv_birthday)
	TextView tv_birthday;
	@ViewInject(R.id.chilinfo_tv_jzname)
	TextView tv_jzname;
	@ViewInject(R.id.chilinfo_tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.chilinfo_tv_sex)
	TextView tv_sex;
	@ViewInject(R.id.chilinfo_tv_remark)
	TextView tv_remark;
	
	private String id;
	private Children bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classmanager_childinfo_layout);
		// Null when the extra is missing; initData and clickRight both check for that.
		bean = (Children) getIntent().getSerializableExtra("data");
		// Must run before initViews, since initData writes into the injected views.
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}
	
	private void initViews(){
		getTv_title().setText("孩子信息");

		getBtn_toright().setVisibility(View.GONE);
		
		getBtn_right().setVisibility(View.VISIBLE);
		// This label is the only difference from the invitation screen's layout setup, which shows
		// 邀请 on the same button.
		getBtn_right().setText("删除");
		
		initData();
	}
	private void initData(){
		if(bean != null){
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(),
					iv_icon,
					ImageLoaderUtils.getInstance().initOptions());
			tv_name.setText(bean.getName());
			tv_birthday.setText(bean.getBirthDate());
			tv_jzname.setText(bean.getParentName());
			tv_phone.setText(bean.getParentPhone());
			if(bean.isSex()){
				tv_sex.setText("男");
			}else{
				tv_sex.setText("女");
			}
			tv_remark.setText(bean.getRemark());
		}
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
		// The right-hand button is labelled 删除, and tapping it sends the delete request
		// immediately, without a confirmation step; without a child it does nothing.
		if(bean != null) deleteChild();
	}
	private void getChildInfo(){
		IndexModel model = new IndexModel();
	}
	private void deleteChild(){
		IndexModel model = new IndexModel();
		// bean here is the child field, which clickRight has already checked for null.
		model.index_classManagerDelete(bean.getId(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				// This local bean is the parsed reply and shadows the child field inside
				// onSuccess.
				ResponseBeanUtils<Object> bean = gson.fromJson(
						successJson,
						new TypeToken<ResponseBeanUtils<Object>>() {
						}.getType());
				// A null parse result does nothing; a false status shows the message and keeps the
				// child on screen.
				if (bean != null && bean.isStatus()) {
					ToastUtil.getInstance().show(ClassManager_ChildInfoActivity.this, "删除成功！");
					finish();
				}else if (bean != null) {
					ToastUtil.getInstance().show(ClassManager_ChildInfoActivity.this, bean.getMessage());
				}
			}	
			// No toast or state change happens here, so after a failed delete the screen looks the
			// same as before the tap.
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}
}
