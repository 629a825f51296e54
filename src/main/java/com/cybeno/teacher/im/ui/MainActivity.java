package com.cybeno.teacher.im.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cybeno.teacher.push.NoticeSystemFragment;
import com.cybeno.teacher.util.ActivityUtil;

/**
 * 消息: hosts the system notice list, whose own top bar carries the title and the back control.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new NoticeSystemFragment()).commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.getInstance().RightToLeftFinised(this);
	}
}
