/*
 * Finishes logout once the account-status request returns. A flag of 0 logs out of the SAPI
 * account, closes the account screen, shows a success toast, stores the returned user id and
 * forces a fresh account load. Any other flag shows a failure toast.
 */
package com.baidu.dianjinlockscreen.more;

import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class LogoutCallback implements Callback<StatusBean> {
    final LogoutClickListener logoutClick;

    LogoutCallback(LogoutClickListener logoutClick) {
        this.logoutClick = logoutClick;
    }

    @Override
    public final void onSuccess(StatusBean bean) {
        // A null bean or a null flag produces no toast and keeps the user logged in.
        if (bean != null && bean.flag != null) {
            if (bean.flag == 0) {
                SapiAccountManager.getInstance().logout();
                logoutClick.activity.finish();

                ToastUtils.showToast(logoutClick.activity,
                        logoutClick.activity.getString(R.string.more_success_exit));
                // The returned user id is saved before the forced reload. That reload passes no
                // listener, so it updates nothing on screen by itself.
                PrefsUtils.putString(logoutClick.activity, "userId", bean.userid);
                //刷新账户信息
                AccountInfoManager.getInstance()
                        .loadAccountInfo(logoutClick.activity, null, true);
            } else {
                ToastUtils.showToast(logoutClick.activity,
                        logoutClick.activity.getString(R.string.more_fail_exit));
            }
        }
    }

    /**
     * Errors are ignored: no toast is shown and the account screen stays open.
     */
    @Override
    public final void onError(ResultCode result) {}
}
