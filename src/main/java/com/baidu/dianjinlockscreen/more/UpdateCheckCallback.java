/*
 * Handles the update check reply. A reply with flag 0 and a non-null upgrade value either reports
 * the app is current, when upgrade is 0, or opens the forced update dialog. Any other reply shows
 * a generic toast, and errors are silent.
 */
package com.baidu.dianjinlockscreen.more;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.DialogManager;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

final class UpdateCheckCallback implements Callback<UpdateInfoBean> {
    final MoreFragment fragment;

    UpdateCheckCallback(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public final void onSuccess(UpdateInfoBean result) {
        if (result != null && result.flag != null && result.flag == 0 && result.upgrade != null) {
            // Any non-zero upgrade value, not only 1, leads to the dialog.
            if (result.upgrade == 0) { //has been up to date.
                ToastUtils.showToast(fragment.activity, fragment.getString(R.string.more_update_toast1));
            } else {
                UpdateCancelClickListener cancelListener = new UpdateCancelClickListener(this);

                // The second button label is empty; the download listener carries the reply so it
                // can read the download URL and size.
                DialogManager.getInstance().showForceUpdateDialog(fragment.activity,
                        fragment.getString(R.string.more_update),
                        fragment.getString(R.string.more_update_message),
                        fragment.getString(R.string.more_update),
                        "",
                        new UpdateDownloadClickListener(this, result)
                        , cancelListener);
            }
        } else {
            ToastUtils.showToast(fragment.activity, fragment.getString(R.string.more_update_toast3));
        }
    }

    @Override
    public final void onError(ResultCode code) {
        //do nothing.
    }
}
