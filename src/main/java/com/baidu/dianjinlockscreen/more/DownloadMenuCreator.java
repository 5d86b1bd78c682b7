/*
 * Builds the swipe menu behind each download row. It holds a single item on a yellow background,
 * with the activity's fixed width and a localized title. Being the only item added, it sits at
 * menu index 0, which DownloadMenuItemClickListener handles by removing the row's entry.
 */
package com.baidu.dianjinlockscreen.more;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.swipelistview.SwipeMenu;
import com.baidu.dianjinlockscreen.customview.swipelistview.SwipeMenuCreator;
import com.baidu.dianjinlockscreen.customview.swipelistview.SwipeMenuItem;

final class DownloadMenuCreator implements SwipeMenuCreator {
    final MyDownLoadActivity activity;

    DownloadMenuCreator(MyDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void createMenu(SwipeMenu menu) {
        // The item is built with the application context rather than the activity itself.
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.yellow_color)));
        // menuItemWidthDp (90dp) converted to pixels for the screen, for example 180px at density 2.0.
        deleteItem.setWidth(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, activity.menuItemWidthDp, activity
                        .getResources()
                        .getDisplayMetrics()));
        deleteItem.setTitle(activity.getString(R.string.more_mydownload_text));
        deleteItem.applyTitleStyle();
        deleteItem.applyItemStyle();
        // Only this one item is added, so the menu has exactly one entry.
        menu.addMenuItem(deleteItem);
    }
}
