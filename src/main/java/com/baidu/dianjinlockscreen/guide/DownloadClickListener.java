/*
 * Handles a list row's download icon. If the stored download record says the bean is already
 * downloading, it only shows a toast. Otherwise it shows a start toast and passes the bean to
 * LockScreenAdManager.handleAdAction.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.ToastUtils;

final class DownloadClickListener implements View.OnClickListener {
	final AdListAdapter adapter;
	final LockScreenADBean bean;

	DownloadClickListener(AdListAdapter adapter, LockScreenADBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(View view) {
		// getDownloadRecord is called twice; the first result's null check guards the second call.
		if (AppUtils.getDownloadRecord(this.bean) != null
				&& AppUtils.getDownloadRecord(this.bean).appStatus.intValue() == AppStatus.DOWNLOADING.ordinal()) {
			ToastUtils.showToast(this.adapter.context, adapter.context.getString(R.string.guide_allready_download_toast));
		} else {
			ToastUtils.showToast(this.adapter.context, adapter.context.getString(R.string.guide_download_toast));
			LockScreenAdManager.getInstance().handleAdAction(this.adapter.context, this.bean);
		}
	}
}
