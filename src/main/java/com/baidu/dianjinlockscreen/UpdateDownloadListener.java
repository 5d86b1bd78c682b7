/*
 * Positive-button listener for the update dialog. A click builds a download descriptor for this
 * app from the update info, starts the download and shows a toast.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.PackageUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class UpdateDownloadListener implements View.OnClickListener {
    final UpdateCheckCallback updateCallback;
    final UpdateInfoBean updateInfo;

    UpdateDownloadListener(UpdateCheckCallback updateCheckCallback, UpdateInfoBean updateInfoBean) {
        updateCallback = updateCheckCallback;
        updateInfo = updateInfoBean;
    }

    @Override
    public final void onClick(View v) {
        LockScreenADBean channelBean = new LockScreenADBean();
        channelBean.app_name = updateCallback.activity.getString(R.string.app_name);
        channelBean.app_package = PackageUtils.getPackageName(updateCallback.activity);
        channelBean.real_download_url = updateInfo.url;
        channelBean.app_file_size = updateInfo.app_file_size;
        // app_file_size must be non-null, since intValue is called on it unconditionally; a null
        // size throws before the download starts or the toast shows.
        LockScreenAdManager.getInstance().startDownloadAt(updateCallback.activity, channelBean, updateInfo.app_file_size.intValue());
        ToastUtils.showToast(updateCallback.activity, updateCallback.activity.getString(R.string.more_update_toast2));
    }
}
