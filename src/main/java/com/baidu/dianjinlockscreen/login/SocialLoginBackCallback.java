/*
 * Handles back presses from the SapiWebView on the social login screen.
 */
package com.baidu.dianjinlockscreen.login;

import com.baidu.sapi2.SapiWebView;

final class SocialLoginBackCallback implements SapiWebView.OnBackCallback {

    final SocialLoginActivity activity;
    final SapiWebView webView;

    SocialLoginBackCallback(SocialLoginActivity activity, SapiWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onBack() {
        // Back first steps through the web view's page history. Only when no earlier page remains
        // does it close the activity, without setting a result.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

}
