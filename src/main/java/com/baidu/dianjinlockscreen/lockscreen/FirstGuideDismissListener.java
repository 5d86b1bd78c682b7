/*
 * Hides the first-use guide when it is tapped and stores false under the key LockActivity checks,
 * so later lock screens skip the guide.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.view.View;

import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 点击新手引导界面后进行的处理
 */
final class FirstGuideDismissListener implements View.OnClickListener {
    
    final LockActivity activity;
    
    FirstGuideDismissListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        PrefsUtils.putBoolean(activity, "is_first_lockscreen_guide", Boolean.valueOf(false));
    }

}
