/*
 * Forwards each broadcast it receives to the LockActivity given to its constructor by calling
 * refreshTime, without checking the intent's action, and keeps a strong reference to that
 * activity.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dianjinlockscreen.lockscreen.LockActivity;

/**
 * Refreshes the lock screen's clock; LockActivity registers it for ACTION_TIME_TICK.
 */
public class RefreshTimeReceiver extends BroadcastReceiver {

	LockActivity activity;

	public RefreshTimeReceiver(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshTime();
	}

}
