/*
 * Posted by BaseActivity.showLoading to raise the loading view above its siblings and show it on a
 * later message-loop pass; does nothing while loadingView is null.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
    final BaseActivity activity;

    ShowLoadingRunnable(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void run() {
        if (activity.loadingView != null) {
            activity.loadingView.bringToFront();
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
