/*
 * Stores every newly selected tag except the shop tab in currentTag. Example: going income, then
 * shop, leaves currentTag at "fragmentIncome".
 */
package com.baidu.dianjinlockscreen;

import android.text.TextUtils;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainFragmentActivity activity;

    TabChangeListener(MainFragmentActivity mainFragmentActivity) {
        activity = mainFragmentActivity;
    }

    @Override
    public final void onTabChanged(String tag) {
        if (!TextUtils.equals(tag, "fragmentShop")) {
            activity.currentTag = tag;
        }
    }
}
