/*
 * Web page screen built on BaseActivity. It finds the WebView with id webview in the subclass
 * layout, enables JavaScript, DOM storage, app cache, cookies and multiple windows, and binds this
 * activity as the page callback through WebViewConfigurer. Page events drive the base overlays:
 * progress below 100 shows loading, progress 100 hides it 500 ms later, and a load failure shows
 * the failure view and hides the WebView. Retry reloads the page, and the back key walks web
 * history before finishing.
 */
package com.baidu.dianjinlockscreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.baidu.dianjinlockscreen.util.WebViewConfigurer;
import com.baidu.dianjinlockscreen.callback.PageCallback;

/**
 * WebView基类
 */
public class BaseWebActivity extends BaseActivity implements PageCallback {
    private final String logTag = "WEBVIEW";
    private WebView webView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By onPostCreate the subclass has set its layout; the guard in initWebView makes this a
        // no-op if loadUrl already ran.
        initWebView();
    }

    /**
     * 子类可在onCreate组建内部调用
     */
    protected final void loadUrl(String url) {
        // Initialises on demand so loadUrl works from a subclass onCreate, before onPostCreate;
        // the layout containing R.id.webview must already be set.
        initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // History and cache are cleared and the WebView destroyed before the activity's own
        // teardown.
        clearCache();
        releaseResource();
        super.onDestroy();
    }

    private void clearCache() {
        webView.clearHistory();
        webView.clearCache(true);
    }

    private void releaseResource() {
        webView.destroy();
    }

    private void initWebView() {
        // The null check keeps the configuration to a single run, however many times this is
        // called.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            CookieManager.getInstance().setAcceptCookie(true);
            WebViewConfigurer.bindCallback(webView, this);
        }
    }

    @Override
    public final void retryLoading() {
        super.retryLoading();
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back walks the WebView history first and finishes only when none is left; either
                // way the key counts as handled.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public final void onLoadFailed() {
        // INVISIBLE hides the WebView but keeps its layout space; onPageFinished makes it visible
        // again.
        showLoadFailed();
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageFinished() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        webView.loadUrl(url);
        return true;
    }

    @Override
    public final void onProgressChanged(int percent) {
        // Each report below 100 calls showLoading, which inflates only once. Example: reports of
        // 30, 70 and 100 show the overlay twice and hide it half a second after the last one.
        if (percent < 100) {
            showLoading();
        } else {
            new Handler().postDelayed(new HideLoadingRunnable(this), 500);
        }
    }
}
