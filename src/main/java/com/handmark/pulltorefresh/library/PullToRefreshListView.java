/*
 * Pull-to-refresh wrapper whose refreshable view is a ListView, with pass-through methods for the
 * adapter and for item clicks.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes given to this container are passed to the ListView as well, so list
        // attributes in layout XML apply to it.
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The empty view is laid over the list, which shows it while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        // An empty view with no parent is added to this container on top of the list. One already
        // in a hierarchy stays where it is and is only linked to the list.
        if (emptyView.getParent() == null) {
            addViewInternal(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
