// Stand-in for the sign-in SDK's result listener (com.baidu.sapi2): SapiWebView calls onSuccess.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {

    public abstract void onSuccess();

    public abstract void onFailed(int code, String msg);

    public boolean onForgetPwd() {
        return false;
    }
}
