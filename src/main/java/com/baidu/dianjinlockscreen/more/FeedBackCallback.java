/*
 * Turns the feedback request's reply into a toast. A reply whose flag is 0, 1 or 2 shows the
 * matching message. A null reply or null flag shows a fourth message, and an error shows nothing.
 */
package com.baidu.dianjinlockscreen.more;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.util.ToastUtils;

final class FeedBackCallback implements Callback<StatusBean> {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StatusBean result) {
        // A non-null flag outside 0 to 2 keeps this empty string, so a toast with no text is
        // shown.
        String msg = "";
        if (result != null && result.flag != null) {
            if (result.flag == 0) {
                msg = activity.getString(R.string.more_feedback_toast1);
            } else if (result.flag == 1) {
                msg = activity.getString(R.string.more_feedback_toast2);
            } else if (result.flag == 2) {
                msg = activity.getString(R.string.more_feedback_toast3);
            }
            ToastUtils.showToast(activity, msg);
        } else {
            msg = activity.getString(R.string.more_feedback_toast4);
            ToastUtils.showToast(activity, msg);
        }
    }

    @Override
    public final void onError(ResultCode code) {
        //do nothing.
    }
}
