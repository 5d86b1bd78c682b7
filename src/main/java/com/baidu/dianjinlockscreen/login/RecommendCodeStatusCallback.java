/*
 * Handles the server reply to an invite-code submission. Flag 0 logs a stats event and, on a first
 * run, routes onward before the invite screen closes. Flags 1 to 6 each show their own toast and
 * keep the screen open so the code can be entered again. A network error shows the error's
 * message.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class RecommendCodeStatusCallback implements Callback<StatusBean> {

    final RecommendActivity activity;

    RecommendCodeStatusCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StatusBean bean) {
        if (bean.flag == 0) { // 成功
            StatsAgent.trackEvent(activity, "成功提交推荐码");
            ToastUtils.showToast(activity, "成功邀请");

            // This routing is identical to RecommendSkipClickListener's, so the two should change
            // together. isFirst is cleared only on the main-screen path. When the lock screen is
            // enabled it opens CloseLockScreenSetActivity and isFirst stays true after this
            // callback.
            if (PrefsUtils.getBoolean(activity, "isFirst", true)) {
                if (AppUtils.isLockScreenEnabled(activity)) {
                    activity.startActivity(new Intent(activity, CloseLockScreenSetActivity.class));
                } else {
                    PrefsUtils.putBoolean(activity, "isFirst", false);
                    activity.startActivity(new Intent(activity, MainFragmentActivity.class));
                }
            }

            activity.finish();
        } else if (bean.flag == 1) {
            ToastUtils.showToast(activity, "参数错误");
        } else if (bean.flag == 2) {
            ToastUtils.showToast(activity, "用户未登录");
        } else if (bean.flag == 3) {
            ToastUtils.showToast(activity, "邀请码无效");
        } else if (bean.flag == 4) {
            ToastUtils.showToast(activity, "当前用户已经填写过邀请码，不能重复填写");
        } else if (bean.flag == 5) {
            ToastUtils.showToast(activity, "相同设备/帐户邀请");
        } else if (bean.flag == 6) {
            ToastUtils.showToast(activity, "邀请失败");
        }
    }

    @Override
    public final void onError(ResultCode result) {
        ToastUtils.showToast(activity, result.message);
    }

}
