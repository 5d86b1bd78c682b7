package com.baidu.dianjinlockscreen.customview;

import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final View.OnClickListener listener;
    NegativeButtonListener(DialogManager dialogManager, View.OnClickListener listener) {
        this.dialogManager = dialogManager;
        this.listener = listener;
    }


    @Override
    public final void onClick(View v) {
        // Runs the caller's callback first, if one was given, then dismisses the manager's current
        // dialog.
        if (null != listener) {
            listener.onClick(v);
        }
        dialogManager.dialog.dismiss();
    }
}
