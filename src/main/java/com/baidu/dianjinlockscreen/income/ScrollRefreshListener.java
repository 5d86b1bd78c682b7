/*
 * Handles a pull on IncomeFragment's scroll view by requesting the balance and, without the
 * loading view, the daily quests; the quest callback ends the refresh animation.
 */
package com.baidu.dianjinlockscreen.income;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ScrollRefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener<ScrollView> {

    final IncomeFragment fragment;

    ScrollRefreshListener(IncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.loadBalance();
        IncomeFragment.reloadQuests(fragment);
    }
}
