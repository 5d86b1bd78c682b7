package com.baidu.dianjinlockscreen.customview;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    final DefineWallPaperPopup owner;

    PopupCloseListener(DefineWallPaperPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Uses cancel rather than dismiss so that the cancel listener records the first-time flag.
        if (null != owner.popupDialog && owner.popupDialog.isShowing()) {
            owner.popupDialog.cancel();
        }
    }
}
