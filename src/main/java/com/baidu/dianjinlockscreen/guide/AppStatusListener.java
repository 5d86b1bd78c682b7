/*
 * Updates the detail screen's download button when LockScreenAdManager reports a change for a bean
 * with the same real_download_url. The button is disabled once the app is installed. It shows
 * progress while downloading and otherwise shows the status label.
 */
package com.baidu.dianjinlockscreen.guide;

import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

final class AppStatusListener implements LockScreenAdManager.AdStatusListener {

	final AppDetailActivity activity;

	AppStatusListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(LockScreenADBean bean) {
		if (activity.adBean != null && activity.adBean.real_download_url.equals(bean.real_download_url)) {
			activity.downloadButton.setEnabled(bean.appStatus.intValue() != AppStatus.INSTALLED.ordinal());
			if (bean.appStatus.intValue() == AppStatus.DOWNLOADING.ordinal()) {
				activity.downloadButton.showLoading();
				activity.downloadButton.setProgress((int) bean.progress);
			} else {
				activity.downloadButton.setText(AppStatus.values()[bean.appStatus.intValue()].appStatusLable);
			}
		}
	}
}
