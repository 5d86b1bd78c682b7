package com.handmark.pulltorefresh.library.a;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * One method taking the PullToRefreshBase whose view type is V.
 */
public interface d<V extends View> {

    public void a(final PullToRefreshBase<V> refreshView);
}
