/*
 * Runs the action of a tapped daily task row by reading the TaskBean that IncomeFragment stored in
 * the row's tag and matching its action number against ActionId values.
 */
package com.baidu.dianjinlockscreen.income;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.login.LoginActivity;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.TaskBean;
import com.norvania.locksreen.provider.util.ToastUtils;

final class TaskClickListener implements View.OnClickListener {

    final IncomeFragment fragment;

    TaskClickListener(IncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TaskBean bean = (TaskBean) v.getTag();
        // A row without a bean ignores the click; bean.action must be non-null, since intValue is
        // called on it.
        if (bean != null) {
            if (bean.action.intValue() == ActionId.INVITE_ACTION.action_id) {
                StatsAgent.trackEvent(fragment.getActivity(), "邀请好友");
                Intent intent = new Intent(fragment.activity, InviteFriendActivity.class);
                fragment.activity.startActivity(intent);
            } else if (bean.action.intValue() == ActionId.THRID_LOGIN.action_id) {
                StatsAgent.trackEvent(fragment.getActivity(), "首次登录");
                // The login task opens LoginActivity only when the account manager reports no
                // login; otherwise it toasts that the user is already logged in.
                if (SapiAccountManager.getInstance().isLogin()) {
                    ToastUtils.showToast(fragment.activity, "已登录");
                } else {
                    Intent intent = new Intent(fragment.activity, LoginActivity.class);
                    fragment.activity.startActivity(intent);
                }
            } else if (bean.action.intValue() == ActionId.APP_DOWNLOAD.action_id) {
                StatsAgent.trackEvent(fragment.getActivity(), "应用下载");
                // The download task switches the main activity's static tabHost to its second tab,
                // index 1.
                MainFragmentActivity.tabHost.setCurrentTab(1);
            } else {
                // Any other action number shows the generic task toast.
                ToastUtils.showToast(fragment.activity, fragment.getString(R.string.task_toast));
            }
        }
    }
}
