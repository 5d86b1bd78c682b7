/*
 * Callback whose one method receives the PullToRefreshBase view involved.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface OnRefreshListener<V extends View> {

    public void onRefresh(final PullToRefreshBase<V> refreshView);
}
