/*
 * Passes the URL of every page that starts loading to ExchangeRecordActivity.loadMiddleUrl, before
 * the default handling runs.
 */
package com.baidu.dianjinlockscreen.more;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

    final class ExchangeRecordPageClient extends WebViewClient {
        final ExchangeRecordActivity activity;

        ExchangeRecordPageClient(ExchangeRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            ExchangeRecordActivity.loadMiddleUrl(activity, url);
            super.onPageStarted(view, url, favicon);
        }
    }
