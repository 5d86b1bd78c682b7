package com.baidu.dianjinlockscreen.customview;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final DialogManager dialogManager;

    DialogDismissListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses whichever dialog the manager holds at the time of the click.
        dialogManager.dialog.dismiss();
    }
}
