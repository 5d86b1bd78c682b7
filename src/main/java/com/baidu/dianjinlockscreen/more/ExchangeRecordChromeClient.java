/*
 * Handles window and progress events for the exchange record web pages. A request to open a new
 * window gets a fresh WebView, set up like the activity's own and given the same kind of clients,
 * so pages in that window behave alike. Page progress drives the activity's loading indicator.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ExchangeRecordChromeClient extends WebChromeClient {
    final ExchangeRecordActivity activity;

    ExchangeRecordChromeClient(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Attaching this same chrome client lets windows opened from the new view be handled the
        // same way.
        WebView newWebView = new WebView(activity);
        activity.configureWebView(newWebView);

        newWebView.setWebViewClient(ExchangeRecordActivity.createWebViewClient(activity));
        newWebView.setWebChromeClient(this);

        // The new view goes back through the transport in the message; returning true tells
        // WebView that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        /*show the loading view until the page is fully loaded*/
        if (newProgress != 100) {
            activity.showLoading();
        } else {
            activity.hideLoading();
        }
        super.onProgressChanged(view, newProgress);
    }
}
