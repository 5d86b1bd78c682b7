/*
 * Passes each click on its view to the owning XListView's handleClick; the list reference is its
 * only state.
 */
package com.norvania.library.views.list.xlistview;

import android.view.View;

final class ListClickListener implements View.OnClickListener {
    final XListView listView;

    ListClickListener(XListView parent) {
        listView = parent;
    }

    @Override
    public final void onClick(View v) {
        listView.handleClick();
    }
}
