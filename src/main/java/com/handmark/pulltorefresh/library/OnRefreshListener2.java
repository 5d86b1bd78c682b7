package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Two no-argument methods: a pull down at the start, a pull up at the end.
 */
public interface OnRefreshListener2<V extends View> {

    public void onPullDownToRefresh();

    public void onPullUpToRefresh();
}
