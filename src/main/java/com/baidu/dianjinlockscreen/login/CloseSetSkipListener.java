/*
 * Handles the skip button: stores isFirst as false, opens the main activity and finishes, without
 * the stats event or the settings call of the confirm button.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.norvania.locksreen.provider.util.PrefsUtils;

final class CloseSetSkipListener implements View.OnClickListener {
	final CloseLockScreenSetActivity activity;

	CloseSetSkipListener(CloseLockScreenSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PrefsUtils.putBoolean(this.activity, "isFirst", false);
		Intent intent = new Intent(this.activity, MainFragmentActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
