/*
 * Handles the reply to an income request for IncomeInfoActivity, ending the pull-to-refresh in
 * every case. A reply whose flag is 0 is stored on the activity and drawn with updateView. Any
 * other reply shows the failure view. On an error, the loading and failure views change only when
 * showErrorOnFail was set.
 */
package com.baidu.dianjinlockscreen.more;

import com.norvania.locksreen.provider.bean.AccountIncomeBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class IncomeInfoCallback implements Callback<AccountIncomeBean> {
    final IncomeInfoActivity activity;
    /**
     * Lets a refresh fail without replacing content that is already on screen; only the refresh
     * spinner is then stopped.
     */
    final boolean showErrorOnFail;

    IncomeInfoCallback(IncomeInfoActivity incomeInfoActivity, boolean showErrorOnFail) {
        this.activity = incomeInfoActivity;
        this.showErrorOnFail = showErrorOnFail;
    }

    @Override
    public final void onSuccess(AccountIncomeBean result) {
        // Success always hides loading, even when the reply then turns out to be a failure.
        activity.hideLoading();
        // refreshScrollView.onRefreshComplete() is called on every outcome, on success and on error
        // alike.
        activity.refreshScrollView.onRefreshComplete();
        if (result != null && result.flag != null && result.flag == 0) {
            activity.accountIncome = result;
            activity.updateView();
        } else {
            activity.showLoadFailed();
        }
    }

    @Override
    public final void onError(ResultCode code) {
        if (showErrorOnFail) {
            activity.hideLoading();
            activity.showLoadFailed();
        }
        //hide loading view.
        activity.refreshScrollView.onRefreshComplete();
    }
}
