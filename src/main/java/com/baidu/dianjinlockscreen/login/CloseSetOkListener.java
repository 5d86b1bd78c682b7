/*
 * Handles the confirm button. It logs a stats event and stores isFirst as false, so later starts
 * show the splash instead of the guide. It then opens the main activity, finishes this one and
 * calls AppUtils.openLockSettings.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.util.PrefsUtils;

final class CloseSetOkListener implements View.OnClickListener {
	final CloseLockScreenSetActivity activity;

	CloseSetOkListener(CloseLockScreenSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatsAgent.trackEvent(this.activity, "选择提交系统密码锁");
		PrefsUtils.putBoolean(this.activity, "isFirst", false);
		Intent intent = new Intent(this.activity, MainFragmentActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
		AppUtils.openLockSettings(this.activity);
	}
}
