/*
 * Shows the shop as a web page for the logged-in user. Each resume checks the login, reloads the
 * page when the stored user id differs from the one last loaded, fetches the balance and rechecks
 * the account. Loading builds a signed URL, sets the BDUSS cookie and hands page events to
 * ShopWebViewClient, which runs statusTask to probe each page with a HEAD request. The WebView
 * sits in a static field that the client classes and back-key handling all act on. A missing
 * login, or a user switch, leads to LoginActivity with request code 1.
 */
package com.baidu.dianjinlockscreen.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.dianjinlockscreen.BaseFragment;
import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.library.task.TaskQueue;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.service.UserService;
import com.norvania.locksreen.provider.util.Md5Utils;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 商城界面
 */
public class ShopFragment extends BaseFragment {

    /**
     * This host is both the prefix of the shop URL and the URL the session cookie is set for.
     */
    private final String baseUrl = "http://baibao.baidu.com";
    private final String shopUrl = baseUrl + "/shop/index?";
    private final String middleUrlPrefix = "http://middle.com/?";
    /**
     * The user id the current page was loaded for; null forces a reload on the next resume once
     * logged in.
     */
    String lastUserId;

    /**
     * The last fetched balance, reset to null on a user change so that the first fetch afterwards
     * does not reload the page again.
     */
    BalanceBean balance;

    /**
     * Static so the client classes and handleBackPress can reach it; it is reassigned whenever the
     * content view is created.
     */
    static WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_shop, null);
        webView = (WebView) contentView.findViewById(R.id.webview_shop);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.startFragmentPage(this, "商城");
        if (SapiAccountManager.getInstance().isLogin()) {

            String currentUserId = PrefsUtils.getString(getActivity(), "userId", "");

            // Example: lastUserId "a" with stored id "b" gives a reload with the balance cleared,
            // while "a" with "a" keeps the current page.
            if (lastUserId == null || !lastUserId.equals(currentUserId)) {
                lastUserId = currentUserId;
                balance = null;
                loadShopPage();
            }

            /**
             * 每次进入时获取余额
             */
            UserService.getBalance(activity, new BalanceCallback(this));
            /**
             * 检查账号是否已经切换
             */
            AccountInfoManager.getInstance().loadAccountInfo(getActivity(), new AccountChangeListener(this), true);
        } else {
            // Without a login, neither the balance nor the account check is requested.
            redirectToLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.endFragmentPage(this, "商城");
    }

    final void redirectToLogin() {
        // The page is hidden so the previous user's page does not show, and lastUserId is cleared
        // so a reload follows the next logged-in resume.
        webView.setVisibility(View.INVISIBLE);
        lastUserId = null;
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
    }

    final void loadShopPage() {
        // The view stays hidden until ShopWebViewClient.onPageFinished shows it.
        webView.setVisibility(View.INVISIBLE);
        configureWebView(webView);

        // Each load installs fresh client instances bound to this fragment.
        webView.setWebChromeClient(new ShopChromeClient(this));
        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        loadUrl();
    }

    private void loadUrl() {
        // The display name falls back to "" when there is no session or no name.
        String userName = "";
        if (SapiAccountManager.getInstance().getSession() != null) {
            if (SapiAccountManager.getInstance().getSession().displayname != null) {
                userName = SapiAccountManager.getInstance().getSession().displayname;
            }
        }
        // With no stored id, the string "null" goes into both the sign and the URL.
        String userId = PrefsUtils.getString(getActivity(), "userId", null);
        String secKey = "YOUR_SIGN_KEY";
        // 签名：参数串拼接密钥后取 MD5
        String sign = "appId=11" + "appOs=1" + "appType=exchange" + "parterId=11"
                + "userId=" + userId + "userName=" + userName + secKey;
        // The sign is the MD5 of the name=value pairs joined without separators, in alphabetical
        // order by name, followed by the key. The URL sends the same values with userName
        // Uri-encoded, but the sign uses the raw name, and isrecord is not signed.
        sign = Md5Utils.md5(sign);
        String url = shopUrl + "parterId=11" + "&userName=" + Uri.encode(userName) + "&userId="
                + userId + "&appId=11" + "&appType=exchange" + "&appOs=1" + "&sign="
                + sign + "&isrecord=0";
        // The cookie is set before loading, so the first request already carries it.
        setCookie();
        webView.loadUrl(url);
        // A new status task is made for every load; ShopWebViewClient.onPageStarted runs it with
        // each page URL.
        statusTask = new UrlStatusTask(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 from login reselects the current tab; any other result does nothing here.
        if (requestCode == 1) {
            if (resultCode == 1) {
                ((MainFragmentActivity) getActivity()).selectCurrentTab();
            }
        }
    }

    /**
     * Meant for the back key: true means the shop consumed it by going back in the page history.
     */
    public static boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Static so that popup WebViews from ShopChromeClient get the same settings. Multiple-window
     * support together with automatic window opening makes script-opened windows reach
     * onCreateWindow.
     */
    static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 需要接收 Cookies
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public final void onRetry() {
        // The failure view is cleared first, and the retry then follows the same login check as
        // onResume.
        hideLoadFailed();
        if (SapiAccountManager.getInstance().isLogin()) {
            loadShopPage();
        } else {
            redirectToLogin();
        }
    }

    /**
     * Checks a page URL with an HTTP HEAD request: doWork returns the status code, and onEvent
     * shows the load-failed view for anything but 200.
     */
    public final class UrlStatusTask extends TaskQueue {

        WebView webView;

        public UrlStatusTask(WebView webView) {
            super();
            this.webView = webView;
        }

        @Override
        public final Object doWork(Object... params) {
            return getHeadStatusCode(String.valueOf(params[0]));
        }

        @Override
        public final void onEvent(Object result, String key) {
            // A failed request returns -1, so it also shows the failure view.
            int status = ((Integer) result).intValue();
            if (status != HttpStatus.SC_OK) {
                showLoadFailed();
            }
            super.onEvent(result, key);
        }

        private int getHeadStatusCode(String targetUrl) {
            int status = -1;
            try {
                HttpHead head = new HttpHead(targetUrl);
                // Each probe builds its own HTTP client.
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(head);
                status = response.getStatusLine().getStatusCode();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

    }

    UrlStatusTask statusTask;

    /**
     * Copies the BDUSS session value into the WebView cookie store for baseUrl with domain
     * baidu.com; the sync pushes the cookie through CookieSyncManager.
     */
    private void setCookie() {
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(baseUrl, "BDUSS=" + bduss + "; Domain=baidu.com");
        CookieSyncManager.getInstance().sync();
    }
}
