package com.baidu.dianjinlockscreen.customview;

import android.app.Dialog;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final View.OnClickListener listener;
    final Dialog dialog;
    PositiveButtonListener(DialogManager dialogManager, View.OnClickListener listener) {
        this.dialogManager = dialogManager;
        this.listener = listener;
        this.dialog = dialogManager.dialog;
    }

    @Override
    public final void onClick(View v) {
        // Runs the caller's callback first, if one was given, then dismisses the dialog that was the
        // manager's current one when this listener was made, the one holding the button.
        if (null != listener) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
