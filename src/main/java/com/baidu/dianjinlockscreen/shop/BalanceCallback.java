/*
 * Receives the balance that the shop fragment requests on every resume and stores it on the
 * fragment. It reloads the shop page when the amount has changed since the previous fetch, and
 * shows an error toast when the flag is missing or not 0.
 */
package com.baidu.dianjinlockscreen.shop;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

final class BalanceCallback implements Callback<BalanceBean> {

    final ShopFragment fragment;

    BalanceCallback(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BalanceBean balanceBean) {

        if (balanceBean != null && balanceBean.flag != null && balanceBean.flag == 0) {
            // fragment.balance is null right after a user change, so the first balance after a
            // switch is only stored and does not trigger a second page load.
            if (fragment.balance != null && balanceBean != null && !fragment.balance.balance.equals(balanceBean.balance)) {
                fragment.loadShopPage();
            }
            fragment.balance = balanceBean;
        } else {
            ToastUtils.showToast(fragment.activity, fragment.activity.getResources().getString(R.string.balance_error));
        }

    }

    /**
     * Network errors are ignored, and the stored balance stays as it was.
     */
    @Override
    public final void onError(ResultCode errorCode) {
    }
}
