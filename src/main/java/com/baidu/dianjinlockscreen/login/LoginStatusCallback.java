/*
 * Handles the server reply to a login request from LoginActivity. On flag 0 it saves the user id,
 * reloads account info, may open the invite-code screen, caches the three remain counts and closes
 * the login screen. Flags 1 to 3 only show a toast, and a network error shows the error's message.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;

import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class LoginStatusCallback implements Callback<StatusBean> {

    final LoginActivity activity;

    LoginStatusCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StatusBean bean) {
        // Flag 0 is success. userId is stored before the account reload; on a first run the
        // invite-code screen opens, which then runs the first-run routing.
        if (bean.flag == 0) {
            PrefsUtils.putString(activity, "userId", bean.userid);
            AccountInfoManager.getInstance().loadAccountInfo(activity, null, true);
            ToastUtils.showToast(activity, "登录成功");

            if (PrefsUtils.getBoolean(activity, "isFirst", true)) {
                activity.startActivity(new Intent(activity, RecommendActivity.class));
            }
            
            // The counts are cached only when all three are non-null, so a partial reply leaves
            // the cached values as they were.
            if (null != bean.download_remain && null != bean.unlock_remain && null != bean.openapp_remain) {
                UserActionCache.getInstance().setRemains(activity, bean.download_remain, bean.unlock_remain, bean.openapp_remain);
            }

            // finish runs after startActivity, so RecommendActivity is already launched when the
            // login screen closes. Only a successful login closes it. Failed replies, and flags
            // other than 0 to 3, leave the screen open.
            activity.finish();
        } else if (bean.flag == 1) {
            ToastUtils.showToast(activity, "参数错误");
        } else if (bean.flag == 2) {
            ToastUtils.showToast(activity, "重复登录");
        } else if (bean.flag == 3) {
            ToastUtils.showToast(activity, "登录失败");
        }
    }

    @Override
    public final void onError(ResultCode result) {
        ToastUtils.showToast(activity, result.message);
    }

}
