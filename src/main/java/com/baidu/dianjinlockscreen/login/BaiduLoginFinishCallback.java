/*
 * Closes BaiduLoginActivity when the login web view reports that it has finished.
 */
package com.baidu.dianjinlockscreen.login;

import com.baidu.sapi2.SapiWebView;

final class BaiduLoginFinishCallback implements SapiWebView.OnFinishCallback {
	final BaiduLoginActivity activity;

	BaiduLoginFinishCallback(BaiduLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		this.activity.finish();
	}
}
