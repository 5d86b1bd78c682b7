/*
 * Leaves edit mode, then shows the add button only when there is at least one saved wallpaper
 * path, and hides it when the list is empty.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

final class ExitEditClickListener implements View.OnClickListener {
    final DefineWallPaperActivity activity;

    ExitEditClickListener(DefineWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
        public final void onClick(View v) {
            activity.adapter.setEditMode(false);
            if (activity.adapter.getPathCount() > 0) {
                activity.addButton.setVisibility(View.VISIBLE);
            } else {
                activity.addButton.setVisibility(View.GONE);
            }
        }
}
