/*
 * Serves window-open requests from shop pages. It builds a new WebView with the same settings as
 * the main one and hands it back through the WebView transport carried in the message. The new
 * view gets its own MiddleUrlClient, so middle.com commands still work inside popups.
 */
package com.baidu.dianjinlockscreen.shop;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ShopChromeClient extends WebChromeClient {

    final ShopFragment fragment;

    ShopChromeClient(ShopFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(fragment.getActivity());
        fragment.configureWebView(newWebView);
        /**
         * 与之相关的 WebViewClient 也要保证是新建的实例
         */
        newWebView.setWebViewClient(new MiddleUrlClient(fragment));
        // The same chrome client is reused, so popups opened from a popup are handled the same
        // way.
        newWebView.setWebChromeClient(ShopChromeClient.this);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Sending the message attaches the new view to the request; returning true tells WebView a
        // window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
