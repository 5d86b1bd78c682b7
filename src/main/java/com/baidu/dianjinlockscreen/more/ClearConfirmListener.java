/*
 * Positive-button handler for the clear-downloads dialog. It closes the dialog, then goes through
 * the click listener to its activity's adapter and removes every entry.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
    final DownloadClearClickListener parentClick;

    ClearConfirmListener(DownloadClearClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parentClick.activity.adapter.clearAll();
    }
}
