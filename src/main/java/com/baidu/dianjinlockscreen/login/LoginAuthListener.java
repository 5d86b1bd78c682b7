/*
 * Turns the login web view's authorization events into activity outcomes. Success sets result 1001
 * and finishes. Failure shows the code and message in a toast and finishes. onForgetPwd returns
 * true.
 */
package com.baidu.dianjinlockscreen.login;

import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

final class LoginAuthListener extends AuthorizationListener {
	final BaiduLoginActivity activity;

	LoginAuthListener(BaiduLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
		this.activity.setResult(1001);
		this.activity.finish();
	}

	@Override
	public final void onFailed(int code, String msg) {
		Toast.makeText(this.activity, String.format("登录失败(%d:%s)", code, msg), Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}

	@Override
	public final boolean onForgetPwd() {
		return true;
	}
}
