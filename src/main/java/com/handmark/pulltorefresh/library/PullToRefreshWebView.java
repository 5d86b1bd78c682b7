/*
 * Pull-to-refresh wrapper whose refreshable view comes from createWebView, a hook that subclasses
 * override to supply their own WebView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Typed on View, so that subclasses may declare createRefreshableView as returning View.
 */
public class PullToRefreshWebView extends PullToRefreshBase<View> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called during the base constructor, so overrides run before their own class's fields are
     * set.
     */
    protected WebView createWebView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }
}
