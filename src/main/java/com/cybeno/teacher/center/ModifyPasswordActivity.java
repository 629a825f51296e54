/*
 * Changes the password in one round trip. The save view calls check(), which requires the old, new
 * and repeated new password to be non-empty and the two new entries to match; only then does
 * modifyPwd() send them through CenterModel.center_ModifyPwd. The Gson-parsed reply decides the
 * outcome: a true status toasts success and closes the screen, while a false one shows the
 * server's message and leaves the fields for another try. Nothing stored locally is changed on
 * success.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.ToastUtil;

/*修改密码*/
public class ModifyPasswordActivity extends BaseActivity implements
		BaseActivity.BaseMenuInter, View.OnClickListener {
	@ViewInject(R.id.modifypassword_et_oldpwd)
	EditText et_oldpwd;
	@ViewInject(R.id.modifypassword_et_newpwd)
	EditText et_newpwd;
	@ViewInject(R.id.modifypassword_et_renewpwd)
	EditText et_renewpwd;
	@ViewInject(R.id.modifypassword_tv_save)
	TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modifypassword_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);

		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("修改密码");
		// Saving is done by a view in the layout, not the header, so both right header buttons are
		// hidden.
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);

		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifypassword_tv_save:
			if(check()){
				modifyPwd();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks old, new and repeated password in that order, then their match, toasting only the
	 * first failure. For example, new "abc1" with repeat "abc2" passes every emptiness test and
	 * stops at the comparison. The old password is not compared with the new one, so reusing it
	 * passes here.
	 */
	private boolean check(){
		boolean b = false;
		String oldpwd = et_oldpwd.getText().toString();
		String newpwd = et_newpwd.getText().toString();
		String renewpwd = et_renewpwd.getText().toString();
		if(oldpwd==null||"".equals(oldpwd)){
			ToastUtil.getInstance().show(this, "旧密码不能为空");
		}else{
			if(newpwd==null||"".equals(newpwd)){
				ToastUtil.getInstance().show(this, "新密码不能为空");
			}else{
				if(renewpwd==null||"".equals(renewpwd)){
					ToastUtil.getInstance().show(this, "重复新密码不能为空");
				}else{
					if(!newpwd.equals(renewpwd)){
						ToastUtil.getInstance().show(this, "两次输入的密码不一致");
					}else{
						b = true;
					}
				}
			}
		}
		return b;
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
	
	private void modifyPwd(){
		CenterModel model = new CenterModel();
		// The new password is passed first and the old one second.
		model.center_ModifyPwd(et_newpwd.getText().toString(), et_oldpwd.getText().toString(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> jsonBean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
				// A null parse result is ignored with no message, and the screen stays open.
				if(jsonBean!=null){
					if(jsonBean.isStatus()){
						ToastUtil.getInstance().show(ModifyPasswordActivity.this, "修改密码成功！");
						finish();
					}else{
						ToastUtil.getInstance().show(ModifyPasswordActivity.this, jsonBean.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
		}, true));
	}
}
