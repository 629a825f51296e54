/*
 * Sends the text typed into a single box as feedback to the server. Tapping save first checks that
 * the box is not empty, then submits it. On success the screen shows a confirmation and closes. If
 * the server rejects it, the server's message is shown and the text stays in place.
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

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements BaseActivity.BaseMenuInter 
															  ,View.OnClickListener {
	
	@ViewInject(R.id.feedback_tv_save)
	TextView tv_save;
	@ViewInject(R.id.feedback_et_content)
	EditText et_content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.feedback_layout);
		ViewUtils.inject(this);
		setBaseMenuListener(this);
		initViews();
		setLoadVisible(1);
	}

	private void initViews(){
		getTv_title().setText("意见反馈");
		getBtn_right().setVisibility(View.GONE);
		getBtn_toright().setVisibility(View.GONE);
		
		tv_save.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.feedback_tv_save:
			if(check()){
				feedback();
			}
			break;
		}
	}
	private boolean check(){
		boolean flag = false;
		String content = et_content.getText().toString();
		// Only the empty string is refused, so input made only of spaces passes and is sent.
		if(content != null && !"".equals(content)){
			flag = true;
		}else{
			ToastUtil.getInstance().show(this, "反馈内容不能为空");
		}
		return flag;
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
	
	private void feedback(){
		CenterModel model = new CenterModel();
		// Reads the box again at send time, which is the same text check() just accepted. The
		// trailing true is passed to the shared response handler.
		model.center_feedback(et_content.getText().toString(), new GsonHttpResponseHandler(this, new JsonResponseInter() {
			
			@Override
			public void onSuccess(int statusCode, String successJson) {
				Gson gson = new Gson();
				ResponseBeanUtils<Object> bean = gson.fromJson(successJson, new TypeToken<ResponseBeanUtils<Object>>(){}.getType());
				// A parsed reply with status true counts as success. A parsed reply with status
				// false shows the server's message. If the body could not be parsed, nothing is
				// shown.
				if(bean != null && bean.isStatus()){
					ToastUtil.getInstance().show(FeedBackActivity.this, "反馈成功");
					finish();
				}else if(bean != null){
					ToastUtil.getInstance().show(FeedBackActivity.this, bean.getMessage());
				}
			}
			
			// A failed request is not handled here, so the screen stays open with the text still
			// in the box.
			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, true));
	}
	
	
}
