/*
 * Finishes the activity passed to its constructor whenever a broadcast it is registered for
 * arrives.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseLockScreenReceiver extends BroadcastReceiver {

	Activity activity;

	public CloseLockScreenReceiver(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Built this way, activity stays null, so onReceive does nothing.
	 */
	public CloseLockScreenReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(activity != null){
			activity.finish();
		}
	}

}
