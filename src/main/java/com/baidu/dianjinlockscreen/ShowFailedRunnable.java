/*
 * Posted by BaseActivity.showLoadFailed to raise the failure view above its siblings and show it
 * on a later message-loop pass; does nothing while failedView is null.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class ShowFailedRunnable implements Runnable {
    final BaseActivity activity;

    ShowFailedRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void run() {
        if (activity.failedView != null) {
            activity.failedView.bringToFront();
            activity.failedView.setVisibility(View.VISIBLE);
        }
    }
}
