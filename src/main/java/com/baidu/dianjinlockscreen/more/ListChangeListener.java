/*
 * Keeps the wallpaper screen's add button and edit mode in step with the adapter's list. It is
 * called after each list change: an empty list forces edit mode off and hides the button; a
 * non-empty list shows it unless edit mode is on.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

final class ListChangeListener implements Refreshable {
    final DefineWallPaperActivity activity;

    ListChangeListener(DefineWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        if (activity.adapter.getPathCount() <= 0) {
            // Leaving edit mode once the last path is gone means no stale close buttons remain.
            activity.adapter.setEditMode(false);
            activity.addButton.setVisibility(View.GONE);
        } else if (!activity.adapter.isEditMode()) {
            activity.addButton.setVisibility(View.VISIBLE);
        }
    }
}
