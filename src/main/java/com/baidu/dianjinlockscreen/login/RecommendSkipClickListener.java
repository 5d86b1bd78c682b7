/*
 * Skips invite-code entry. On a first run it opens the lock-screen setup screen when the lock
 * screen is enabled, or else clears isFirst and opens the main screen. It then closes the invite
 * screen.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.view.View;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

final class RecommendSkipClickListener implements View.OnClickListener {

    final RecommendActivity activity;

    RecommendSkipClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Outside a first run nothing new starts, so finishing just returns to the screen
        // underneath. An unset isFirst reads as true.
        if (PrefsUtils.getBoolean(activity, "isFirst", true)) {
            if (AppUtils.isLockScreenEnabled(activity)) {
                activity.startActivity(new Intent(activity, CloseLockScreenSetActivity.class));
            } else {
                PrefsUtils.putBoolean(activity, "isFirst", false);
                activity.startActivity(new Intent(activity, MainFragmentActivity.class));
            }
        }
        activity.finish();
    }
}
