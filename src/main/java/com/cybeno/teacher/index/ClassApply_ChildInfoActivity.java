/*
 * Shows one child's application, taken from the Serializable intent extra "data", and lets the
 * teacher approve or reject it. The right menu button opens a SubmitDialog whose submit callback
 * calls review(1) and whose cancel callback calls review(0). review sends the child's id and the
 * flag through IndexModel, parses the reply as a ResponseBeanUtils and either finishes with a
 * toast or shows the server's message. The child is read in onCreate before views are filled, and
 * every later step reads that same field.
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
import com.cybeno.teacher.view.SubmitDialog;

/**
 * 班级管理-入班申请 (入班审核)
 */
public class ClassApply_ChildInfoActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, SubmitDialog.DialogDeleteCallback {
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
	@ViewInject(R.id.chilinfo_tv_remark)
	TextView tv_remark;
	@ViewInject(R.id.chilinfo_tv_sex)
	TextView tv_sex;

	SubmitDialog dialog = null;

	private String id;
	private Children bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.classmanager_childinfo_layout);
		// Null if the extra is absent; the cast throws if the extra holds another type.
		bean = (Children) getIntent().getSerializableExtra("data");
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		// initData reads bean and writes the injected views, so both the extra read and
		// ViewUtils.inject must come before this call.
		initViews(); 
		setLoadVisible(1);
		// The dialog is created after initViews. clickRight checks it for null, so the approve
		// button does nothing until onCreate has finished, nor when no child was passed in.
		dialog = new SubmitDialog(this);
		dialog.setDialogDeleteCallback(this);
	}

	private void initViews() {
		getTv_title().setText("孩子信息");
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_right().setText("审批");
		initData();
	}

	private void initData() {
		// With no child passed in, the views keep whatever the layout gives them.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getFaceUrl(), iv_icon,
					ImageLoaderUtils.getInstance().initOptions());
			tv_name.setText(bean.getName());
			tv_birthday.setText(bean.getBirthDate());
			tv_jzname.setText(bean.getParentName());
			tv_phone.setText(bean.getParentPhone());
			// isSex true shows 男 and false shows 女.
			if (bean.isSex()) {
				tv_sex.setText("男");
			} else {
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
		if (dialog != null && bean != null) {
			// The isShowing check keeps repeated taps from showing the dialog again while it is
			// open.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 孩子详情
	 */
	private void getChildInfo() {
		IndexModel model = new IndexModel();
	}

	/**
	 * 审核
	 */
	private void review(int flag) {
		IndexModel model = new IndexModel();
		// bean is not null here, because the dialog only opens when bean is set.
		model.index_applyclassSave(bean.getId(), flag,
				new GsonHttpResponseHandler(this, new JsonResponseInter() {

					@Override
					public void onSuccess(int statusCode, String successJson) {
						Gson gson = new Gson();
						// This local bean shadows the field, so inside the callback bean means the
						// parsed reply, not the child.
						ResponseBeanUtils<Object> bean = gson.fromJson(successJson,
								new TypeToken<ResponseBeanUtils<Object>>() {
								}.getType());
						// Gson returns null for an empty body, and in that case nothing is shown.
						if (bean != null) {
							// On success the toast depends on the flag, for example flag 1 gives
							// 已通过 and flag 0 gives 已拒绝, then the screen closes; otherwise the
							// server's message is shown and the screen stays open for another try.
							if (bean.isStatus()) {
								ToastUtil.getInstance().show(
										ClassApply_ChildInfoActivity.this, flag == 1 ? "已通过" : "已拒绝");
								finish();
							} else {
								ToastUtil.getInstance().show(
										ClassApply_ChildInfoActivity.this, bean.getMessage());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errJson) {
					}
				}, true));
	}

	@Override
	public void cancel() {// 拒绝
		// The dialog's cancel maps to flag 0 and its submit to flag 1.
		review(0);
	}

	@Override
	public void submit() {// 同意
		review(1);
	}

}
