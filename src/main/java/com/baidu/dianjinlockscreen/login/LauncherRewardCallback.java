/*
 * Handles the server reply to a launcher reward request by picking a notification from the reply's
 * flag, storing bean.remain through setGoinappRemain in the user action cache, and reloading
 * account info.
 */
package com.baidu.dianjinlockscreen.login;

import android.text.TextUtils;

import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class LauncherRewardCallback implements Callback<StatusBean> {

    final LauncherActivitiy activity;

    LauncherRewardCallback(LauncherActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StatusBean bean) {
        // The remain count is stored for every flag except 1. For example, flag 3 shows a failure
        // notice and still stores it, and an unknown flag such as 7 stores it silently.
        boolean remainUpdatable = false;
        if (bean.flag == 0) {
            AppUtils.showNotification(activity, "您已成功获得" + bean.reward + "元");
            remainUpdatable = true;
        } else if (bean.flag == 1) {
            AppUtils.showNotification(activity, "参数错误");
        } else if (bean.flag == 2) {
            if (!TextUtils.isEmpty(bean.message)) {
                AppUtils.showNotification(activity, bean.message);
            }
            remainUpdatable = true;
        } else {
            if (bean.flag == 3) {
                AppUtils.showNotification(activity, "奖励失败");
            }
            remainUpdatable = true;
        }
        if (remainUpdatable) {
            UserActionCache.getInstance().setGoinappRemain(activity, bean.remain);
        }

        // Account info is reloaded for every flag, including 1. A failed request goes to onError,
        // which does nothing, so no reload happens then.
        AccountInfoManager.getInstance().loadAccountInfo(activity, null, true);
    }

    @Override
    public final void onError(ResultCode result) {
    }

}
