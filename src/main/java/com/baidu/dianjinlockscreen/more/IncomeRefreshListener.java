/*
 * Starts a new income request on the activity whenever the user pulls the scroll view down to
 * refresh.
 */
package com.baidu.dianjinlockscreen.more;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.OnRefreshListener;

final class IncomeRefreshListener implements OnRefreshListener<ScrollView> {
    final IncomeInfoActivity activity;

    IncomeRefreshListener(IncomeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.refreshIncome();
    }
}
