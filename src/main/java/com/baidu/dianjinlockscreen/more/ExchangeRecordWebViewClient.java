/*
 * Drives the exchange record activity's main WebView. It routes every link through the activity:
 * non-middle URLs are logged and loaded in the main view, middle URLs go to loadMiddleUrl. It
 * hides one index page while it loads and shows the view again when a page finishes. SSL errors
 * cancel the load, and load errors swap the page for a failure state.
 */
package com.baidu.dianjinlockscreen.more;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExchangeRecordWebViewClient extends WebViewClient{

    final ExchangeRecordActivity activity;

    ExchangeRecordWebViewClient(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The load is cancelled on any SSL error, so a page with a certificate problem never
        // displays.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!ExchangeRecordActivity.isMiddleUrl(url)) {
            // The current URL is logged before navigating away from it.
            ExchangeRecordActivity.logCurrentUrl(activity);
            activity.webView.loadUrl(url);
        } else {
            ExchangeRecordActivity.loadMiddleUrl(activity, url);
        }
        // Returning true means WebView never follows a link by itself; every navigation goes
        // through the branches above.
        return true;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.hideLoading();
        activity.showLoadFailed();
        // The page is hidden so only the failure view shows; onPageFinished makes it visible again
        // on a later load.
        activity.webView.setVisibility(View.INVISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Only this exact URL string, trailing "?" included, is hidden.
        if(TextUtils.equals(url, "http://store.example/shop/index?")){
            view.setVisibility(View.INVISIBLE); //hide this page.
        }
        // Every started URL, hidden or not, is passed to the status checker.
        activity.statusChecker.check(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.hideLoading();
        // This checks the activity's main WebView, not the view argument, before resetting the
        // shared state.
        if (activity.webView.getVisibility() != View.VISIBLE) {
            //show this page whether it's indexUrl or not.
            ExchangeRecordActivity.resetState();
            activity.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }
}
