/*
 * Reacts to swipe-menu taps on the download list. Index 0 removes the row's entry from the adapter
 * and from the ad manager; every other index is left alone.
 */
package com.baidu.dianjinlockscreen.more;

import com.baidu.dianjinlockscreen.customview.swipelistview.SwipeMenuListView;

final class DownloadMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyDownLoadActivity activity;

    DownloadMenuItemClickListener(MyDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(int position, int index) {
        switch (index) {
            case 0:
                activity.adapter.removeItem(position);
                // The adapter is set on the list again after the removal, so the list rebinds its
                // rows.
                activity.downloadList.setAdapter(activity.adapter);
                return true;
            default:
                return false;
        }
    }
}
