/*
 * Web client for windows that page scripts open. When a page start falls under the middle.com
 * prefix, the rest of the URL is a URL-encoded JSON command: act 1 clears the user id and
 * reselects the current tab, and act 2 steps the shop WebView back. Any other URL starts as usual.
 */
package com.baidu.dianjinlockscreen.shop;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dianjinlockscreen.MainFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class MiddleUrlClient extends WebViewClient {

    final ShopFragment fragment;
    MiddleUrlClient(ShopFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!url.startsWith("http://middle.com/?")) {
            super.onPageStarted(view, url, favicon);
            return;
        }
        String urlWithoutPrefix = url.substring("http://middle.com/?".length());
        try {
            JSONObject json = new JSONObject(URLDecoder.decode(urlWithoutPrefix, "UTF-8"));
            if (json.optInt("act") == 1) {
                // Clearing lastUserId makes the next onResume reload the shop page, even for the
                // same user.
                fragment.lastUserId = null;
                ((MainFragmentActivity) fragment.getActivity()).selectCurrentTab();
            } else if (json.optInt("act") == 2) {
                // back to last page
                if (ShopFragment.webView.canGoBack()) {
                    // This acts on the shared static shop WebView, not on the popup view passed
                    // in.
                    ShopFragment.webView.goBack();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The start is still passed to the base class after a command, including when decoding or
        // parsing failed.
        super.onPageStarted(view, url, favicon);
    }
}
