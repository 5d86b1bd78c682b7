/*
 * Negative-button listener for a forced update dialog: a click finishes the MainFragmentActivity
 * held by the originating UpdateCheckCallback.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final UpdateCheckCallback updateCallback;

    ExitClickListener(UpdateCheckCallback updateCheckCallback) {
        updateCallback = updateCheckCallback;
    }

    @Override
    public final void onClick(View v) {
        updateCallback.activity.finish();
    }
}
