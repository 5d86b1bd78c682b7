/*
 * Handles each button of the share dialog by view id. The close button only dismisses the dialog,
 * and each of the three share buttons records a stats event named for its target and then
 * dismisses it.
 */
package com.baidu.dianjinlockscreen.income;

import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.StatsAgent;

final class ShareClickListener implements View.OnClickListener {

    final InviteFriendActivity activity;

    ShareClickListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and leave the dialog open.
        switch (v.getId()) {
        case R.id.share_close:

            activity.shareDialog.dismiss();
            break;
        case R.id.share_wx_friend_circle:
            StatsAgent.trackEvent(activity, "微信朋友圈分享");
            activity.shareDialog.dismiss();
            break;
        case R.id.share_wx_friend:
            StatsAgent.trackEvent(activity, "微信分享");
            activity.shareDialog.dismiss();
            break;
        case R.id.share_sina:
            StatsAgent.trackEvent(activity, "新浪微博分享");
            activity.shareDialog.dismiss();
            break;
        }
    }
}
