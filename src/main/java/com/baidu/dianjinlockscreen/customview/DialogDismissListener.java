package com.baidu.dianjinlockscreen.customview;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final Dialog dialog;

    DialogDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
        this.dialog = dialogManager.dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the dialog that the manager held when this listener was made, the one holding
        // the button.
        dialog.dismiss();
    }
}
