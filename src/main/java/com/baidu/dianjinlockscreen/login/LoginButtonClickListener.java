/*
 * Routes clicks on the login screen's buttons. Each of the three login buttons logs a stats event,
 * checks the network and starts a login activity for a result. The skip link and the back arrow
 * close the screen. Each provider has its own request code (Baidu 5, QQ 2, Weibo 4). Android
 * returns that code with the result, which is how the returning login flows are told apart.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.utils.enums.SocialType;
import com.norvania.locksreen.provider.util.NetworkUtil;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

final class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_baidu_btn:
                StatsAgent.trackEvent(activity, "百度登录");
                // Without a network the click only shows a toast and returns before anything
                // starts. The stats event is still logged first.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    Intent loginIntent = new Intent(activity, BaiduLoginActivity.class);
                    activity.startActivityForResult(loginIntent, 5);
                } else {
                    ToastUtils.showToast(activity, "请检查您的网络是否可用");
                    return;
                }
                break;
            case R.id.login_qq_btn:
                StatsAgent.trackEvent(activity, "QQ登录");
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    Intent loginIntent = new Intent(activity, SocialLoginActivity.class);
                    // QQ and Weibo share SocialLoginActivity. Apart from the request code, the
                    // social_type extra is the only difference between the two launches.
                    loginIntent.putExtra("social_type", SocialType.QQ);
                    activity.startActivityForResult(loginIntent, 2);
                } else {
                    ToastUtils.showToast(activity, "请检查您的网络是否可用");
                    return;
                }
                break;
            case R.id.login_weibo_btn:
                StatsAgent.trackEvent(activity, "新浪微博登录");
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    Intent loginIntent = new Intent(activity, SocialLoginActivity.class);
                    loginIntent
                            .putExtra("social_type", SocialType.SINA_WEIBO);
                    activity.startActivityForResult(loginIntent, 4);
                } else {
                    ToastUtils.showToast(activity, "请检查您的网络是否可用");
                    return;
                }
                break;
            // Skipping login on a first run opens the invite-code screen, which then runs the
            // first-run routing. The activity finishes either way.
            case R.id.to_main_tv:
                // isFirst defaults to true, so a missing preference counts as a first run.
                if (PrefsUtils.getBoolean(activity, "isFirst", true)) {
                    activity.startActivity(new Intent(activity, RecommendActivity.class));
                }
                activity.finish();
                break;
            case R.id.login_left_iv:
                // Result code 1 is set before finishing, so a caller that started this screen for
                // a result can see that the user backed out.
                activity.setResult(1);
                activity.finish();
                break;
        }
    }

}
