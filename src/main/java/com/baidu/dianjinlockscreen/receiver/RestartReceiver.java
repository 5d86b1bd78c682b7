/*
 * Starts the lock service through AppUtils on every broadcast it receives, whatever the intent's
 * action.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dianjinlockscreen.util.AppUtils;

public class RestartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppUtils.startLockService(context);
	}

}
