/*
 * Tapped on the last guide page: opens LoginActivity and finishes the launcher so back does not
 * return to it.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.view.View;

final class LauncherClickListener implements View.OnClickListener {
	final LauncherActivitiy activity;

	LauncherClickListener(LauncherActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, LoginActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
