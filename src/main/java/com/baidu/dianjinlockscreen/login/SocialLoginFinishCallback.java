/*
 * Closes SocialLoginActivity when the SapiWebView reports its flow has finished, without setting a
 * result of its own.
 */
package com.baidu.dianjinlockscreen.login;

import com.baidu.sapi2.SapiWebView;

final class SocialLoginFinishCallback implements SapiWebView.OnFinishCallback {

    final SocialLoginActivity activity;

    SocialLoginFinishCallback(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.finish();
    }

}
