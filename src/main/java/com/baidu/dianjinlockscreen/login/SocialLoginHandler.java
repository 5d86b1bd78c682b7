/*
 * Handles a message from the login web view. It converts msg.what with SocialType.getSocialType
 * and starts SocialLoginActivity for that type with request code 1001.
 * BaiduLoginActivity.onActivityResult checks that code.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.sapi2.utils.enums.SocialType;

final class SocialLoginHandler extends Handler {
	final BaiduLoginActivity activity;

	SocialLoginHandler(BaiduLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent = new Intent(this.activity, SocialLoginActivity.class);
		intent.putExtra("social_type", SocialType.getSocialType(msg.what));
		this.activity.startActivityForResult(intent, 1001);
	}
}
