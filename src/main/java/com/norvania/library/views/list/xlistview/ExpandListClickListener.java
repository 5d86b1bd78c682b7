/*
 * Forwards each click on the view it is attached to to the owning XExpandListView's handleClick;
 * the list is its only state.
 */
package com.norvania.library.views.list.xlistview;

import android.view.View;

final class ExpandListClickListener implements View.OnClickListener {
    final XExpandListView expandListView;

    ExpandListClickListener(XExpandListView parent) {
        expandListView = parent;
    }

    @Override
    public final void onClick(View v) {
        expandListView.handleClick();
    }
}
