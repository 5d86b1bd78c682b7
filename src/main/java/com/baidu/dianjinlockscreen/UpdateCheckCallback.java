/*
 * Handles the update-check result from MiscService. A dialog appears only when flag is 0, upgrade
 * is 1 and enforce is set. Enforce 1 gives a forced dialog whose negative button exits; any other
 * enforce value gives an optional dialog, which is skipped if the cache shows the same version was
 * already shown today. When upgrade is not 1, the info is recorded with enforce reset to 0, and
 * onError takes no action.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

import com.baidu.dianjinlockscreen.customview.DialogManager;
import com.baidu.dianjinlockscreen.service.UpdateInfoCache;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

import java.text.SimpleDateFormat;

final class UpdateCheckCallback implements Callback<UpdateInfoBean> {
    final MainFragmentActivity activity;

    UpdateCheckCallback(MainFragmentActivity mainFragmentActivity) {
        activity = mainFragmentActivity;
    }

    @Override
    public final void onSuccess(UpdateInfoBean info) {
        // A null info, flag or upgrade, or a flag other than 0, leaves everything unchanged.
        if (info != null && info.flag != null && info.flag == 0 && info.upgrade != null) {
            if (info.upgrade == 1) {
                if (info.enforce != null) {
                    // negativeText stays empty for the optional dialog; only the forced branch
                    // fills it.
                    boolean shownToday = false;
                    String negativeText = "";
                    View.OnClickListener clickListener;
                    // Forced update: the time is recorded before the dialog is shown, and the
                    // negative button finishes the main activity.
                    if (info.enforce == 1) {
                        // 强制更新
                        AppUtils.recordUpdateTime(activity, info);
                        negativeText = activity.getString(R.string.exit);
                        clickListener = new ExitClickListener(this);
                    } else {
                        UpdateInfoBean cacheInfo = UpdateInfoCache.getUpdateInfo(activity);
                        // Suppression needs a cached entry for the same version with a positive
                        // showTimeStamp, so a new version always reaches the dialog.
                        if (cacheInfo != null && cacheInfo.version != null && cacheInfo.showTimeStamp > 0 && cacheInfo.version.equals(info.version)) {
                            long currentStamp = System.currentTimeMillis();
                            long lastCheckStamp = cacheInfo.showTimeStamp;
                            // Days are compared as yyyy-MM-dd strings in the default time zone, so
                            // 09:00 and 23:59 on one date match, while 23:59 and 00:01 the next
                            // day do not.
                            SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
                            if (formatDay.format(currentStamp).equals(formatDay.format(lastCheckStamp))) {
                                shownToday = true;
                            }
                        }

                        if (shownToday) {
                            return;
                        }
                        clickListener = new DismissClickListener(this);
                        // Recorded only on this path, where the optional dialog is about to be
                        // shown.
                        AppUtils.recordUpdateTime(activity, info);
                    }
                    // Title and positive button both use more_update; the positive button starts
                    // the download through UpdateDownloadListener with this info.
                    DialogManager.getInstance().showForceUpdateDialog(activity, activity.getString(R.string.more_update), activity.getString(R.string.more_update_message), activity.getString(R.string.more_update), negativeText, new UpdateDownloadListener(this, info), clickListener);
                }
            } else {
                // When upgrade is not 1, no dialog is shown; enforce is set to 0 before the info
                // is recorded.
                info.enforce = 0;
                AppUtils.recordUpdateTime(activity, info);
            }

        }
    }

    @Override
    public final void onError(ResultCode resultCode) {
    }
}
