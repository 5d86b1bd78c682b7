/*
 * Switches the wallpaper screen into edit mode and hides the add button. A click with no saved
 * paths does nothing.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

final class EnterEditClickListener implements View.OnClickListener{
    final DefineWallPaperActivity activity;

    EnterEditClickListener(DefineWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.adapter.getPathCount() > 0) {
            activity.adapter.setEditMode(true);
            activity.addButton.setVisibility(View.GONE);
        }
    }
}
