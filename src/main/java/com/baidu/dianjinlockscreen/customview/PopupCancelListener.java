/*
 * Cancel listener for the wallpaper popup: each time the popup is cancelled, by its buttons or the
 * back key, it writes false to the define_wallpaper_isFirst preference through PrefsUtils.
 */
package com.baidu.dianjinlockscreen.customview;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvania.locksreen.provider.util.PrefsUtils;

final class PopupCancelListener implements DialogInterface.OnCancelListener {
    final DefineWallPaperPopup owner;
    final Activity activity;

    PopupCancelListener(DefineWallPaperPopup owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PrefsUtils.putBoolean(activity, "define_wallpaper_isFirst", false);
    }
}
