/*
 * Listener for the failure view's reload button; a tap forwards to the fragment's abstract
 * onRetry, which each subclass implements.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class FragmentRetryListener implements View.OnClickListener {
    final BaseFragment fragment;

    FragmentRetryListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onRetry();
    }
}
