/*
 * Runs a social-network login in the web view for the SocialType in the social_type extra, and
 * finishes at once when the extra is missing. Back, finish and authorization events each go to
 * their own callback class.
 */
package com.baidu.dianjinlockscreen.login;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.enums.SocialType;

/**
 * 第三方帐号登录界面
 *  
 */
public class SocialLoginActivity extends Activity {
	private SocialType socialType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_sapi_webview);

		socialType = (SocialType) this.getIntent().getSerializableExtra("social_type");
		if (socialType == null) {
			this.finish();
			return;
		}

		SapiWebView webView = (SapiWebView) this.findViewById(R.id.sapi_webview);
		webView.setOnBackCallback(new SocialLoginBackCallback(this, webView));
		webView.setOnFinishCallback(new SocialLoginFinishCallback(this));
		webView.setAuthorizationListener(new SocialLoginAuthorizationListener(this));
		webView.loadSocialLogin(socialType, true);
	}

}
