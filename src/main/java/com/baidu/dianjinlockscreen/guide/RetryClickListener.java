/*
 * Forwards taps on the adapter's empty view to its RetryListener, and does nothing if none is set.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final AdListAdapter adapter;

	RetryClickListener(AdListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.retryListener != null) {
			adapter.retryListener.retry();
		}
	}
}
