/*
 * Drives the main shop WebView. It keeps the view hidden behind a loading indicator while a page
 * loads, shows it when loading finishes, and switches to the failure view on load errors. Ordinary
 * links load into the shared shop view, while middle.com links are read as JSON commands in the
 * same way as in MiddleUrlClient. Each page start also passes its URL to the fragment's status
 * task for a HEAD check.
 */
package com.baidu.dianjinlockscreen.shop;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dianjinlockscreen.MainFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class ShopWebViewClient extends WebViewClient {

    final ShopFragment fragment;

    ShopWebViewClient(ShopFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        /**
         * 中间页 URL 携带 JSON 指令，其余 URL 在商城 WebView 中加载
         */
        boolean isMiddlePage = false;
        // A null or empty URL counts as ordinary.
        if (!TextUtils.isEmpty(url) && url.startsWith("http://middle.com/?")) {
            isMiddlePage = true;
        }
        if (!isMiddlePage) {
            // This loads into the static shop view rather than the view passed in.
            ShopFragment.webView.loadUrl(url);
        }

        else {
            String urlWithoutPrefix = url.substring("http://middle.com/?".length());
            try {
                JSONObject json = new JSONObject(URLDecoder.decode(urlWithoutPrefix, "UTF-8"));
                if (json.optInt("act") == 1) {
                    // As with act 1 in MiddleUrlClient, clearing the id forces a reload on the
                    // next resume.
                    fragment.lastUserId = null;
                    ((MainFragmentActivity) fragment.getActivity()).selectCurrentTab();
                } else if (json.optInt("act") == 2) {
                    if (ShopFragment.webView.canGoBack()) {
                        ShopFragment.webView.goBack();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returning true stops WebView from navigating on its own, for both kinds of URL.
        return true;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading is hidden before the failure view is shown, and the page stays hidden behind it.
        fragment.hideLoading();
        fragment.showLoadFailed();
        ShopFragment.webView.setVisibility(View.INVISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.hideLoadFailed();
        // The bare shop URL without parameters is hidden here; the check below hides any page as
        // well.
        if (TextUtils.equals(url, "http://baibao.baidu.com/shop/index?")) {
            view.setVisibility(View.INVISIBLE);
        }
        /**
         * 显示 Loading
         */
        fragment.showLoading();
        if (ShopFragment.webView.getVisibility() != View.INVISIBLE) {
            ShopFragment.webView.setVisibility(View.INVISIBLE);
        }
        /**
         * 获取 HTTP 状态码
         */
        fragment.statusTask.execute(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        fragment.hideLoading();

        /**
         * 最后显示 WebView
         */
        if (ShopFragment.webView.getVisibility() != View.VISIBLE) {
            // Only a finished page makes the view visible again.
            ShopFragment.webView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(view, url);
    }

}
