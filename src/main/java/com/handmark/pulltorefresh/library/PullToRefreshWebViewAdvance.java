/*
 * Lets the loaded page decide when a pull may begin: each readiness check runs a page script, and
 * the page answers through a bridge object that stores the result in a flag. Because the script
 * runs asynchronously, a check returns the answer from the page's latest report, which is false
 * until the page first reports.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用条件：<br/>
 * html页面中需定义isReadyForPullDown()和isReadyForPullUp()两个js函数，<br/>
 * 判断能否下拉/上拉时会调用这两个函数。<br/>
 * 插件bridge以window.ptr注入。
 */
public class PullToRefreshWebViewAdvance extends PullToRefreshWebView {
    /**
     * Written by the bridge and read by the readiness checks; atomic because bridge methods run on
     * a thread other than the UI thread.
     */
    private final AtomicBoolean pullDownReady = new AtomicBoolean(false);
    private final AtomicBoolean pullUpReady = new AtomicBoolean(false);
    private PullToRefreshWebViewAdvance.JsBridge jsBridge;

    public PullToRefreshWebViewAdvance(Context context) {
        super(context);
    }

    public PullToRefreshWebViewAdvance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final WebView createWebView(Context context, AttributeSet attrs) {
        WebView wv = super.createWebView(context, attrs);

        jsBridge = new PullToRefreshWebViewAdvance.JsBridge();
        // Exposes the bridge to page scripts as window.ptr, so the page calls
        // window.ptr.isReadyForPullDownResponse(true) to allow a pull from the start.
        wv.addJavascriptInterface(jsBridge, "ptr");

        return wv;
    }

    @Override
    protected final boolean isReadyForPullStart() {
        ((WebView) getRefreshableView()).loadUrl("javascript:isReadyForPullDown();");
        return pullDownReady.get();
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        ((WebView) getRefreshableView()).loadUrl("javascript:isReadyForPullUp();");
        return pullUpReady.get();
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        return createWebView(context, attrs);
    }

    final class JsBridge {

        @JavascriptInterface
        public void isReadyForPullDownResponse(boolean ready) {
            pullDownReady.set(ready);
        }

        @JavascriptInterface
        public void isReadyForPullUpResponse(boolean ready) {
            pullUpReady.set(ready);
        }
    }
}
