// Stand-in for the sign-in SDK's login page (com.baidu.sapi2): loadLogin/loadSocialLogin show a
// plain page in its place; completeLogin(name) signs in under that name (no real account is
// reached) and cancelLogin() closes the page through the finish callback.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

public class SapiWebView extends WebView {
    private OnFinishCallback onFinishCallback;
    private AuthorizationListener authorizationListener;
    private SocialType socialType;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        onFinishCallback = callback;
    }

    /** The plain page has no back button of its own, so this callback is never called. */
    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    /** The plain page offers no social buttons, so no message is ever sent to this handler. */
    public void setSocialLoginHandler(Handler handler) {
    }

    public void loadLogin() {
        socialType = null;
        loadForm();
    }

    public void loadSocialLogin(SocialType type, boolean b) {
        socialType = type;
        loadForm();
    }

    /** Social sign-in results come back to the activity itself; nothing is left to do here. */
    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in under the given name: builds the session, then reports success. */
    public void completeLogin(String name) {
        SapiAccountManager.getInstance().login(getContext(), name, socialType);
        authorizationListener.onSuccess();
    }

    /** Leaves the page without signing in. */
    public void cancelLogin() {
        onFinishCallback.onFinish();
    }

    private void loadForm() {
        loadData("<p>Sign-in stand-in: no real account is reached.</p>", "text/html", "utf-8");
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnBackCallback {
        void onBack();
    }
}
