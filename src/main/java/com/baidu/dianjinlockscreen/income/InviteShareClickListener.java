/*
 * Click listener for the invite button that builds and shows a new share dialog through
 * InviteFriendActivity.showShareDialog.
 */
package com.baidu.dianjinlockscreen.income;

import android.view.View;

final class InviteShareClickListener implements View.OnClickListener {

    final InviteFriendActivity activity;

    InviteShareClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InviteFriendActivity.showShareDialog(activity);
    }
}
