/*
 * Handles the detail screen's download controls. With a non-empty real_download_url it logs a
 * stats event and passes the activity's bean to handleAdAction; otherwise it shows an empty-URL
 * toast.
 */
package com.baidu.dianjinlockscreen.guide;

import android.text.TextUtils;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.ToastUtils;

final class DownloadOnClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	DownloadOnClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// adBean is read at click time, so it sees the record that onCreate swapped in.
		if (!TextUtils.isEmpty(activity.adBean.real_download_url)) {
			StatsAgent.trackEvent(activity, "应用详情下载按钮");
			LockScreenAdManager.getInstance().handleAdAction(activity, activity.adBean);
		} else {
			ToastUtils.showToast(activity, activity.getString(R.string.guide_empty_downloadUrl));
		}
	}
}
