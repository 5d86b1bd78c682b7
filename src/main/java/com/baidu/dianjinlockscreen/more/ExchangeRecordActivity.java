/*
 * Opens the shop's exchange-record page in a WebView. loadUrl builds a signed query from the
 * user's name and id, and sets the login cookie first. Pages use middle URLs as commands, which
 * loadMiddleUrl parses as JSON. StatusChecker sends a HEAD request for a URL and shows the failed
 * view unless the status is 200. The back key and retryLoading act on the WebView's history and
 * current page.
 */
package com.baidu.dianjinlockscreen.more;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.library.task.TaskQueue;
import com.norvania.locksreen.provider.util.Md5Utils;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exchange records page of the web shop, signed and loaded as the Shop tab loads the shop.
 * Middle URLs carry commands: act 1 closes the screen, act 2 goes back a page.
 */
public class ExchangeRecordActivity extends BaseActivity {

    private static final String baseUrl = "http://baibao.baidu.com";
    private static final String middleUrlPrefix = "http://middle.com/?";

    WebView webView;
    StatusChecker statusChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text2);
        setContentView(R.layout.activity_exchange_record);
        webView = (WebView) findViewById(R.id.exchange_webview);
        statusChecker = new StatusChecker();
        configureWebView(webView);
        webView.setWebViewClient(new ExchangeRecordWebViewClient(this));
        webView.setWebChromeClient(new ExchangeRecordChromeClient(this));
        loadUrl();
    }

    /**
     * Without a session or display name, the name is empty. A missing userId is concatenated as
     * the text "null" in both the sign and the query.
     */
    private void loadUrl() {
        String userName = "";
        if (SapiAccountManager.getInstance().getSession() != null
                && SapiAccountManager.getInstance().getSession().displayname != null) {
            userName = SapiAccountManager.getInstance().getSession().displayname;
        }
        String userId = PrefsUtils.getString(this, "userId", null);
        String secKey = "YOUR_SIGN_KEY";
        // The sign is the MD5 of the key=value pairs, in alphabetical key order with no
        // separators, followed by the key. It uses the raw name, while the query uses the encoded
        // one. isrecord=1 is in the query but not in the sign.
        String sign = Md5Utils.md5("appId=11" + "appOs=1" + "appType=exchange" + "parterId=11"
                + "userId=" + userId + "userName=" + userName + secKey);
        // createInstance must come before getInstance. The cookie is synced before loadUrl, so the
        // first request carries it.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setCookie(baseUrl,
                "BDUSS=" + SapiAccountManager.getInstance().getSession("bduss") + "; Domain=baidu.com");
        CookieSyncManager.getInstance().sync();
        webView.loadUrl(baseUrl + "/shop/index?" + "parterId=11" + "&userName=" + Uri.encode(userName)
                + "&userId=" + userId + "&appId=11" + "&appType=exchange" + "&appOs=1"
                + "&sign=" + sign + "&isrecord=1");
    }

    final void configureWebView(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    static WebViewClient createWebViewClient(ExchangeRecordActivity activity) {
        return new ExchangeRecordPageClient(activity);
    }

    static boolean isMiddleUrl(String url) {
        return url != null && url.startsWith(middleUrlPrefix);
    }

    /**
     * Takes the text after the prefix, URL-decodes it and parses it as a JSON object. For example,
     * a decoded {"act":1} closes the screen. A missing act reads as 0 and does nothing, act 2 with
     * no history does nothing, and bad JSON is logged and ignored.
     */
    static void loadMiddleUrl(ExchangeRecordActivity activity, String url) {
        if (!isMiddleUrl(url)) {
            return;
        }
        try {
            JSONObject command = new JSONObject(
                    URLDecoder.decode(url.substring(middleUrlPrefix.length()), "UTF-8"));
            if (command.optInt("act") == 1) {
                activity.finish();
            } else if (command.optInt("act") == 2 && activity.webView.canGoBack()) {
                activity.webView.goBack();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void logCurrentUrl(ExchangeRecordActivity activity) {
    }

    static void resetState() {
    }

    @Override
    public void retryLoading() {
        super.retryLoading();
        // After the base class has handled the retry, the page that was showing is loaded again.
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through web history first and closes the screen only when there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A HEAD request for each started page; any status but 200 shows the failed view.
     */
    final class StatusChecker extends TaskQueue {

        final void check(String url) {
            // The URL reaches doWork as args[0].
            execute(url);
        }

        @Override
        public final Object doWork(Object... args) {
            try {
                // Both branches return an Integer, which is why onEvent can cast the result. Any
                // exception gives -1, which counts as a failure like any status other than 200.
                return new DefaultHttpClient().execute(new HttpHead(String.valueOf(args[0])))
                        .getStatusLine().getStatusCode();
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public final void onEvent(Object result, String key) {
            if (((Integer) result).intValue() != 200) {
                showLoadFailed();
            }
        }
    }
}
