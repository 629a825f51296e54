/*
 * Renames the current user. The header's right save button runs check(), and a non-empty name is
 * sent with CenterModel.center_updateName. When the Gson-parsed reply has a true status, the
 * cached User in the application store gets the typed name and is written back as JSON, so screens
 * reading userdb see the new name, and the screen closes. A false status shows the server message
 * and keeps the screen open.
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
import com.cybeno.teacher.GApplication;
import com.cybeno.teacher.R;
import com.cybeno.teacher.bean.ResponseBeanUtils;
import com.cybeno.teacher.bean.User;
import com.cybeno.teacher.http.CenterModel;
import com.cybeno.teacher.http.GsonHttpResponseHandler;
import com.cybeno.teacher.http.JsonResponseInter;
import com.cybeno.teacher.util.JSONUtil;
import com.cybeno.teacher.util.ToastUtil;

/*修改名字*/
public class ModifyNameActivity extends BaseActivity implements BaseActivity.BaseMenuInter {
	@ViewInject(R.id.modifyname_et_name)
	EditText et_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modifyname_layout);
		ViewUtils.inject(this);
		// The right header button is the save action here, routed through clickRight.
		setBaseMenuListener(this);

		initViews();
		setLoadVisible(1);
	}

	private void initViews() {
		getTv_title().setText("修改名称");
		// Unlike the other account screens, the right header button stays visible and is
		// relabelled as the save button.
		getBtn_right().setVisibility(View.VISIBLE);
		getBtn_toright().setVisibility(View.GONE);
		getBtn_right().setText("保存");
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
		if(check()){
			modifyName();
		}
	}

	/**
	 * Any non-empty text passes, including whitespace only such as "  ", since the value is not
	 * trimmed.
	 */
	private boolean check(){
		boolean b = false;
		String name = et_name.getText().toString();
		if("".equals(name)||name==null){
			ToastUtil.getInstance().show(this, "名称不能为空");
		}else{
			b = true;
		}
		return b;
	}
	
	private void modifyName(){
		CenterModel model = new CenterModel();
		model.center_updateName(et_name.getText().toString(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				// The data part is read as Object because only the status and message are used.
				ResponseBeanUtils<Object> jsonBean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
				// A null parse result, as Gson returns for an empty body, is ignored with no
				// message.
				if(jsonBean!=null){
					if(jsonBean.isStatus()){
						// Only the name changes; the rest of the stored User is kept and saved
						// back whole.
						User user = GApplication.getInstance().userdb.getUserInfo();
						user.setName(et_name.getText().toString());
						GApplication.getInstance().userdb.setUserInfo(JSONUtil.getInstance().getString(user));
						ToastUtil.getInstance().show(ModifyNameActivity.this, "修改姓名成功！");
						finish();
					}else{
						ToastUtil.getInstance().show(ModifyNameActivity.this, jsonBean.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String errJson) {
				
			}
		}, true));
		
	}
}
