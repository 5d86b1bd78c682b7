/*
 * Negative-button handler for the clear-downloads dialog; it only dismisses the dialog and leaves
 * the list as it is.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {
    final DownloadClearClickListener parentClick;

    ClearCancelListener(DownloadClearClickListener parentClick) {
        this.parentClick = parentClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
