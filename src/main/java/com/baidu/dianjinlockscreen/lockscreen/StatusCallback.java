/*
 * Handles the status service's reply to a right-swipe unlock. The reply's flag picks a
 * notification text, which is shown if it is non-empty. The remaining right-swipe count is then
 * stored and account info is reloaded. The activity is reached through the ControlSwipeHandler
 * that created the callback.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.text.TextUtils;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

/**
 * 查询状态获取结果后进行的处理
 */
final class StatusCallback implements Callback<StatusBean> {
    
    final ControlSwipeHandler owner;
    StatusCallback(ControlSwipeHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(StatusBean statusBean) {
        // A null bean or flag does nothing.
        if (statusBean != null && statusBean.flag != null) {
            String str = "";
            // Flag 0 wraps the reward between two strings; a reward of 0.5 gives lock_text1 +
            // "0.5" + lock_text2. A reward of 0 or less returns before the notification and before
            // the count update.
            if (statusBean.flag.intValue() == 0) {
                str = owner.activity.getString(R.string.lock_text1) + statusBean.reward
                        + owner.activity.getString(R.string.lock_text2);
                if (statusBean.reward <= 0F) {
                    return;
                }
            } else if (statusBean.flag.intValue() == 1) {
                str = owner.activity.getString(R.string.lock_text3);
            } else if (statusBean.flag.intValue() == 2) {
                // Flag 2 shows the server's message as it is; an empty message shows nothing, but
                // the counts are still updated.
                str = statusBean.message;
            } else if (statusBean.flag.intValue() == 3) {
                str = owner.activity.getString(R.string.lock_text5);
            }

            // Flags other than 0 to 3 leave str empty: no notification, but the counts below are
            // still updated.
            if (!TextUtils.isEmpty(str)) {
                AppUtils.showNotification(owner.activity.getApplicationContext(), str);
            }
            // 设置右滑剩余次数
            UserActionCache.getInstance().setRightRemain(owner.activity, statusBean.remain);
            AccountInfoManager.getInstance().loadAccountInfo(owner.activity, null, true);
        }

    }

    @Override
    public final void onError(ResultCode code) {
    }
}
