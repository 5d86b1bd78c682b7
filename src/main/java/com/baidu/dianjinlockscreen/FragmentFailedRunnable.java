/*
 * Posted by BaseFragment.showLoadFailed to raise the failure view above its siblings and show it
 * on a later message-loop pass; does nothing while failedView is null.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class FragmentFailedRunnable implements Runnable {
    final BaseFragment fragment;

    FragmentFailedRunnable(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public final void run() {
        if (fragment.failedView != null) {
            fragment.failedView.bringToFront();
            fragment.failedView.setVisibility(View.VISIBLE);
        }
    }
}
