/*
 * Runs on the Timer thread after the splash delay, opening the main activity and finishing the
 * launcher.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;

import com.baidu.dianjinlockscreen.MainFragmentActivity;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	final LauncherActivitiy activity;

	SplashTimerTask(LauncherActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.startActivity(new Intent(this.activity, MainFragmentActivity.class));
		this.activity.finish();
	}
}
