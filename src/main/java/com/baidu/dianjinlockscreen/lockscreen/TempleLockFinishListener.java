/*
 * Click listener that finishes the given TempleLockActivity when its view is tapped.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.view.View;

final class TempleLockFinishListener implements View.OnClickListener {
	final TempleLockActivity activity;

	TempleLockFinishListener(TempleLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
