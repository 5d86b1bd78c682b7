/*
 * Handles the invite code reply for InviteFriendActivity, always hiding its loading view first:
 * with flag 0 the bean is stored in inviteCode and drawn by showInviteCode, otherwise an invite
 * error toast appears.
 */
package com.baidu.dianjinlockscreen.income;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

final class InviteCodeCallback implements Callback<InviteCodeBean> {

    final InviteFriendActivity activity;

    InviteCodeCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InviteCodeBean inviteCode) {

        activity.hideLoading();
        if (inviteCode != null && inviteCode.flag != null && inviteCode.flag == 0) {
            activity.inviteCode = inviteCode;
            InviteFriendActivity.showInviteCode(activity);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.invite_error));
        }

    }

    /**
     * Unlike a reply with a bad flag, a failed request switches to the load-failed view instead of
     * a toast.
     */
    @Override
    public void onError(ResultCode error) {
        activity.hideLoading();
        activity.showLoadFailed();
    }
}
