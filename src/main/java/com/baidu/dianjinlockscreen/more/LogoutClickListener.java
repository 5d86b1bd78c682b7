/*
 * Starts logout on a button tap by asking the action service for the account status.
 * LogoutCallback acts on the reply, so nothing changes until the reply comes back.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

import com.norvania.locksreen.provider.service.ServiceLocator;

final class LogoutClickListener implements View.OnClickListener {
    final AccountActivity activity;

    LogoutClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ServiceLocator.actionService().getAccountStatus(
                activity, new LogoutCallback(LogoutClickListener.this));
    }
}
