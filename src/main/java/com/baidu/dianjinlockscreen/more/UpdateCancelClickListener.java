/*
 * Listener for the update dialog's cancel action; its click handler takes no action.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener{
    final UpdateCheckCallback parent;

    UpdateCancelClickListener(UpdateCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
    }
}
