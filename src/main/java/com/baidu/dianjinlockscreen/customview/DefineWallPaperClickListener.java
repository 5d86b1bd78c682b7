/*
 * Click handler for the popup's go button: it starts DefineWallPaperActivity from the given
 * activity, then cancels the popup it was built for, which also runs that popup's cancel listener.
 */
package com.baidu.dianjinlockscreen.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.more.DefineWallPaperActivity;

final class DefineWallPaperClickListener implements View.OnClickListener {
    final DefineWallPaperPopup owner;
    final Dialog popupDialog;

    final Activity activity;

    DefineWallPaperClickListener(DefineWallPaperPopup owner, Activity activity) {
        this.owner = owner;
        // Read once at construction, so show must assign the static popupDialog before creating
        // this listener, as it does.
        this.popupDialog = DefineWallPaperPopup.popupDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, DefineWallPaperActivity.class));

        if (null != popupDialog && popupDialog.isShowing()) {
            popupDialog.cancel();
        }
    }
}
