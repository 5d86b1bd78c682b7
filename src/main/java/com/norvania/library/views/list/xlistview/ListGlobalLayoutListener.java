/*
 * One-shot layout callback for an XListView. After layout it copies the content view's measured
 * height into the list and unregisters itself so it fires only once, then applies each pending
 * step whose flag is set.
 */
package com.norvania.library.views.list.xlistview;

import android.view.ViewTreeObserver;

final class ListGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    ListGlobalLayoutListener(XListView parent) {
        listView = parent;
    }

    @Override
    public final void onGlobalLayout() {
        listView.contentHeight = listView.contentView.getMeasuredHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (listView.pendingLayoutUpdate) {
            listView.applyLayoutUpdate();
        }
        if (listView.pendingLayoutAction)
            listView.applyLayoutAction();
    }
}
