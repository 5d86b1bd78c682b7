/*
 * Reports a social login authorization back to the screen that started SocialLoginActivity, then
 * closes it. Success returns result code 1001; failure returns 1002 with result_code and
 * result_msg extras.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.norvania.locksreen.provider.util.ToastUtils;

final class SocialLoginAuthorizationListener extends AuthorizationListener {

    final SocialLoginActivity activity;

    SocialLoginAuthorizationListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.setResult(1001);
        activity.finish();
    }

    @Override
    public final void onFailed(int resultCode, String resultMsg) {
        Intent data = new Intent();
        data.putExtra("result_code", resultCode);
        data.putExtra("result_msg", resultMsg);
        activity.setResult(1002, data);
        activity.finish();
        // The toast runs after finish, and that works because finish only schedules the close, so
        // the activity is still a usable context for the toast.
        ToastUtils.showToast(activity, "登录失败");
    }

}
