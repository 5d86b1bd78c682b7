/*
 * Negative-button listener that UpdateCheckCallback passes to a non-forced update dialog; it keeps
 * that callback.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final UpdateCheckCallback updateCallback;

    DismissClickListener(UpdateCheckCallback updateCheckCallback) {
        updateCallback = updateCheckCallback;
    }

    @Override
    public final void onClick(View v) {
    }
}
