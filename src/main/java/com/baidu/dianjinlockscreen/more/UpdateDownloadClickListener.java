/*
 * Starts downloading the app's own update when the dialog's update button is clicked. It packs
 * this app's name, package, download URL and file size into a LockScreenADBean, hands it to
 * LockScreenAdManager, and then shows a toast.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.PackageUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class UpdateDownloadClickListener implements View.OnClickListener{
    final UpdateCheckCallback parent;
    final UpdateInfoBean bean;

    UpdateDownloadClickListener(UpdateCheckCallback parent, UpdateInfoBean result) {
        this.parent = parent;
        this.bean = result;
    }

    @Override
        public final void onClick(View v) {
            LockScreenADBean adBean = new LockScreenADBean();
            adBean.app_name = parent.fragment.getString(R.string.app_name);
    		adBean.app_package = PackageUtils.getPackageName(parent.fragment.activity);
    		adBean.real_download_url = bean.url;
    		adBean.app_file_size = bean.app_file_size;

    		// The file size is passed both in the bean and as a separate argument.
    		LockScreenAdManager.getInstance().startDownloadAt(parent.fragment.activity, adBean, bean.app_file_size);
    		ToastUtils.showToast(parent.fragment.activity, parent.fragment.getString(R.string.more_update_toast2));
        }
}
