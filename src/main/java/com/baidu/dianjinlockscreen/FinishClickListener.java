/*
 * Click handler that BaseActivity attaches to its header's left icon, so a tap finishes that
 * activity.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
