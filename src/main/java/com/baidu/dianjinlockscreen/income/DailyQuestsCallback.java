/*
 * Handles the daily quest reply for IncomeFragment: a reply with flag 0 is stored in dayliQuests
 * and drawn with showTasks, and any other reply shows the quest error toast.
 */
package com.baidu.dianjinlockscreen.income;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.DayliQuestsBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

final class DailyQuestsCallback implements Callback<DayliQuestsBean> {

    /**
     * Whether the request showed the fragment's loading view; on error only such requests switch
     * to the load-failed view, so silent refreshes fail without changing the screen.
     */
    final boolean showLoading;
    final IncomeFragment fragment;

    DailyQuestsCallback(IncomeFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(DayliQuestsBean bean) {

        // hideLoading and refreshView.onRefreshComplete() run whatever the flag, so both loading-view
        // and silent requests end here.
        fragment.hideLoading();
        fragment.refreshView.onRefreshComplete();
        if (bean != null && bean.flag != null && bean.flag == 0) {
            fragment.dayliQuests = bean;
            fragment.showTasks();
        } else {
            ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources()
                    .getString(R.string.dayli_quests_error));
        }


    }

    @Override
    public void onError(ResultCode error) {

        if (showLoading) {
            fragment.hideLoading();
            fragment.showLoadFailed();
        }
        // The pull-to-refresh spinner is stopped on every error.
        fragment.refreshView.onRefreshComplete();
    }
}
