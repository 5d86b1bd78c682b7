/*
 * Closes the detail activity when its back control is tapped.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	CloseOnClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
