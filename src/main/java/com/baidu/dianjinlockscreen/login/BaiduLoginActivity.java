/*
 * Hosts the account login web page and turns its outcomes into activity results. Authorization
 * events go to LoginAuthListener and the finish event to BaiduLoginFinishCallback. Social login
 * requests go to SocialLoginHandler, which starts SocialLoginActivity with request code 1001.
 */
package com.baidu.dianjinlockscreen.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * 百度帐号登录界面
 *  
 */
public class BaiduLoginActivity extends Activity {
	private SapiWebView webView;
	private AuthorizationListener authListener = new LoginAuthListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_sapi_webview);
		webView = (SapiWebView) this.findViewById(R.id.sapi_webview);
		webView.setOnFinishCallback(new BaiduLoginFinishCallback(this));
		webView.setAuthorizationListener(authListener);
		webView.setSocialLoginHandler(new SocialLoginHandler(this));
		webView.loadLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.onAuthorizedResult(requestCode, resultCode, data);
		// Replies from SocialLoginActivity use request code 1001. Result 1001 is handled as
		// success. Result 1002 is a failure, with its code and message taken from the extras, and
		// the code falls back to -100 when absent.
		if (requestCode == 1001) {
			if (resultCode == 1001) {
				authListener.onSuccess();
			}
			if (resultCode == 1002) {
				authListener.onFailed(data.getIntExtra("result_code", -100), data.getStringExtra("result_msg"));
			}

		}
	}

}
