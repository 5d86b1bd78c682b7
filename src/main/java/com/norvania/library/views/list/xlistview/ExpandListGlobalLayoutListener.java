/*
 * Runs once, after the next layout pass of an XExpandListView. It stores the content view's
 * measured height in the list and unregisters itself, then runs the pending layout update and the
 * pending layout action if their flags are set.
 */
package com.norvania.library.views.list.xlistview;

import android.view.ViewTreeObserver;

final class ExpandListGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XExpandListView expandListView;

    ExpandListGlobalLayoutListener(XExpandListView parent) {
        expandListView = parent;
    }

    @Override
    public final void onGlobalLayout() {
        expandListView.contentHeight = expandListView.contentView.getMeasuredHeight();
        expandListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (expandListView.pendingLayoutUpdate) {
            expandListView.applyLayoutUpdate();
        }
        if (expandListView.pendingLayoutAction)
            expandListView.applyLayoutAction();
    }
}
