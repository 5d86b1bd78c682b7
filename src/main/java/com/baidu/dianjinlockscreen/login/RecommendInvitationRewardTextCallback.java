/*
 * Writes the invitation reward amount from a loaded ActionAwardBean into the TextView it was built
 * with, once AccountRewardManager delivers the bean.
 */
package com.baidu.dianjinlockscreen.login;

import android.widget.TextView;

import com.norvania.locksreen.provider.bean.ActionAwardBean;

final class RecommendInvitationRewardTextCallback implements AccountRewardManager.RewardCallback {

    final RecommendActivity activity;
    final TextView view;

    RecommendInvitationRewardTextCallback(RecommendActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onRewardLoaded(ActionAwardBean awardBean) {
        // Empty-string concatenation turns the value into its text form before it goes to setText.
        view.setText(awardBean.invitationReward + "");
    }

}
