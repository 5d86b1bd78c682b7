/*
 * Tracks call state in the static inCall flag, which LockScreenBroadcastReceiver reads to skip
 * showing the lock screen. On ringing or off-hook it also broadcasts the closeLockScreen action;
 * only the idle state clears the flag.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 获取来电的呼入呼出状态
 */
public class PhoneCallReceiver extends BroadcastReceiver {
	/**
	 * Shared by every receiver in the process; it starts false until a call-state broadcast sets
	 * it.
	 */
	public static boolean inCall = false; // 是否正在通话

	@Override
	public void onReceive(Context context, Intent intent) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the telephony service, the flag keeps its last value.
		if (tm == null)
			return;
		if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
			inCall = true;
			context.sendBroadcast(new Intent("com.baidu.lockscreen.closeLockScreen")); //来电后关闭锁屏界面
		} else if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
			inCall = true;
			context.sendBroadcast(new Intent("com.baidu.lockscreen.closeLockScreen")); //通话中也关闭锁屏界面
		} else if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			inCall = false;
		}

	}

}
