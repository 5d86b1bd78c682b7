/*
 * Shows the login reward amount from a loaded ActionAwardBean in the given TextView once
 * AccountRewardManager reports it.
 */
package com.baidu.dianjinlockscreen.login;

import android.widget.TextView;

import com.norvania.locksreen.provider.bean.ActionAwardBean;

final class LoginRewardTextCallback implements AccountRewardManager.RewardCallback {

    final LoginActivity activity;
    final TextView view;

    LoginRewardTextCallback(LoginActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onRewardLoaded(ActionAwardBean awardBean) {
        // Appending an empty string makes a String from the value, so setText receives text rather
        // than a number.
        view.setText(awardBean.loginReward + "");
    }

}
