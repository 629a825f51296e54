/*
 * Shows a fixed layout inside the BaseActivity frame: it sets the content and title, hides both
 * right-side title buttons, and closes on the left button only.
 */
package com.cybeno.teacher.center;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.cybeno.teacher.BaseActivity;
import com.cybeno.teacher.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements BaseActivity.BaseMenuInter{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.abountus_layout);
        // Injection and the menu listener follow setContentLayout so the content views are already
        // in place.
        ViewUtils.inject(this);
        setBaseMenuListener(this);
        initViews();
        setLoadVisible(1);
    }

/**
 * Relies on title views from BaseActivity, so it must run after setContentLayout.
 */
private void initViews(){
    getTv_title().setText("关于我们");
    getBtn_right().setVisibility(View.GONE);
    getBtn_toright().setVisibility(View.GONE);

}
    @Override
    public void clickLeft(Button buttonLeft) {
        finish();
    }

    @Override
    public void clickTitle(TextView textViewTitle) {

    }

    @Override
    public void clickToRight(Button buttonImageToRight) {

    }

    @Override
    public void clickRight(TextView textViewRight) {

    }
}
