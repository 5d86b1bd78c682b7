/*
 * Screen with the header hidden that offers a confirm choice and a skip choice. Both listeners
 * mark first run as done and open the main activity.
 */
package com.baidu.dianjinlockscreen.login;

import android.os.Bundle;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;

/**
 * 提交系统密码锁界面
 *  
 */
public class CloseLockScreenSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_closelockscreenset);
		hideHeader();

		findViewById(R.id.close_lockscreenset_ok).setOnClickListener(new CloseSetOkListener(this));
		findViewById(R.id.close_lockscreenset_skip).setOnClickListener(new CloseSetSkipListener(this));

	}
}
