/*
 * Key listener that consumes back-key events with a repeat count of zero, so the dialog's own back
 * handling does not see them; any other key returns false and is handled normally.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final DialogManager dialogManager;
    BackKeyDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public final boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
