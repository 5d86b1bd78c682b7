/*
 * Handles a balance reply for IncomeFragment. With flag 0 it stores the bean, redraws the amounts
 * and saves the reply's userid under the "userId" preference key; any other reply shows the
 * balance error toast.
 */
package com.baidu.dianjinlockscreen.income;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class BalanceCallback implements Callback<BalanceBean> {

    final IncomeFragment fragment;

    BalanceCallback(IncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BalanceBean balance) {

        if (balance != null && balance.flag != null && balance.flag == 0) {
            fragment.balance = balance;
            fragment.showAmounts();
            PrefsUtils.putString(fragment.activity, "userId", balance.userid);
        } else {
            ToastUtils.showToast(fragment.activity, fragment.activity.getResources()
                    .getString(R.string.balance_error));
        }

    }

    /**
     * Request errors are ignored, so the amounts on screen keep their last values.
     */
    @Override
    public void onError(ResultCode error) {

    }
}
