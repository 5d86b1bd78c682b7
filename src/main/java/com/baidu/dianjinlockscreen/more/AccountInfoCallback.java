/*
 * Handles the reply to the account info request. On a reply whose flag is 0, it saves the user id
 * in preferences and reads the unlock and in-app action fields with the loader's parsers. It then
 * hands the first-time flags and rewards to the shared UserActionCache, stores the reply on the
 * loader, and notifies the listener. Any other reply, and any error, leaves the earlier state
 * untouched.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Context;

import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.bean.ActionInAppBean;
import com.norvania.locksreen.provider.bean.ActionUnlockBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * Handles the result of the account info request.
 */

    final class AccountInfoCallback implements Callback<AccountInfoBean> {

    final Context context;
    /**
     * May be null; the listener is then skipped, but the cache and the loader are still updated.
     */
    final AccountInfoManager.AccountInfoListener callback;
    final AccountInfoManager loader;

    AccountInfoCallback(AccountInfoManager loader, Context context, AccountInfoManager.AccountInfoListener callback) {
        this.loader = loader;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(AccountInfoBean result) {
        // A null result, a null flag or any non-zero flag ends here with no side effects at all.
        if (result != null && result.flag != null && result.flag == 0) {

            PrefsUtils.putString(context, "userId", result.userid);

            String actionUnlock = result.action_unlock;
            String actionInApp = result.action_inapp;

            // Either parser may return null, for example when the action field is missing; the
            // defaults below cover that case.
            ActionUnlockBean unLockActionBean = loader.parseUnlockBean(actionUnlock);
            ActionInAppBean inAppActionBean = loader.parseInAppBean(actionInApp);

            // With no parsed bean, the flags stay false and the rewards stay 0, so the cache
            // always receives a full set of values.
            boolean isUnLockFirst = false;
            boolean isInAppFirst = false;

            float unLockReward = 0;
            float inAppReward = 0;
            if (unLockActionBean != null) {
                // Only the value 1 counts as first; 0, 2 or any other value gives false.
                isUnLockFirst = (unLockActionBean.is_first == 1);
                unLockReward = unLockActionBean.freward;
            }
            if (inAppActionBean != null) {
                isInAppFirst = (inAppActionBean.is_first == 1);
                inAppReward = inAppActionBean.freward;
            }

            UserActionCache.getInstance().setRewardInfo(context, isUnLockFirst, unLockReward,
                    isInAppFirst, inAppReward,
                    unLockActionBean != null ? unLockActionBean.reward : 0F,
                    inAppActionBean != null ? inAppActionBean.reward : 0F);

            // The result is stored before the listener runs, so the listener and later readers of
            // the loader see the same object, which is never null here.
            loader.accountInfo = result;
            if (callback != null) {
                callback.onAccountInfoLoaded(loader.accountInfo);
            }
        }
    }

    @Override
    public final void onError(ResultCode code) {
        //here use the old data.
    }
}
