/*
 * Listener for BaseActivity's reload button; a tap calls retryLoading, which BaseWebActivity
 * overrides to reload the page too.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BaseActivity activity;

    RetryClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.retryLoading();
    }
}
