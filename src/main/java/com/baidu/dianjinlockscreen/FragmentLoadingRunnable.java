/*
 * Posted by BaseFragment.showLoading to raise the loading view above its siblings and show it on a
 * later message-loop pass; does nothing while loadingView is null.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class FragmentLoadingRunnable implements Runnable {
    final BaseFragment fragment;

    FragmentLoadingRunnable(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public final void run() {
        if (fragment.loadingView != null) {
            fragment.loadingView.bringToFront();
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
