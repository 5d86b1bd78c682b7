/*
 * Close-button handler that cancels its popup if it is still showing; cancelling rather than
 * dismissing is what runs PopupCancelListener.
 */
package com.baidu.dianjinlockscreen.customview;

import android.app.Dialog;
import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    final DefineWallPaperPopup owner;
    final Dialog popupDialog;

    PopupCloseListener(DefineWallPaperPopup owner) {
        this.owner = owner;
        // Captured here, so it stays bound to this popup even after a later show replaces the
        // static field.
        this.popupDialog = DefineWallPaperPopup.popupDialog;
    }

    @Override
    public final void onClick(View v) {
        if (null != popupDialog && popupDialog.isShowing()) {
            popupDialog.cancel();
        }
    }
}
