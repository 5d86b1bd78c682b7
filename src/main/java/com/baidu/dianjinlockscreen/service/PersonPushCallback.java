/*
 * Turns the unread personal push message from the user service into a notification. Only a result
 * with flag 0 and a non-empty message is shown. The notification id is derived from the package
 * name, so a newer message replaces the previous one, and it carries no tap action.
 */
package com.baidu.dianjinlockscreen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.PushMessageBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class PersonPushCallback implements Callback<PushMessageBean> {

	final LockScreenService	service;

	final Context	context;

	PersonPushCallback(LockScreenService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
  public void onSuccess(PushMessageBean result) {
		// flag is boxed and null-checked before unboxing, and an empty message is dropped here.
		if (result != null && result.flag != null && result.flag == 0 && !TextUtils.isEmpty(result.message)) {
			String message = result.message;
			try {
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.tickerText = message;
				notification.sound = null;
				notification.vibrate = null;
				// The null content intent leaves the notification with no action when tapped.
				notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), message, null);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify((context.getPackageName() + "_personPushMessage").hashCode(), notification);
			} catch (Exception e) {
				// Any failure while building or posting is only logged, and the message is
				// dropped.
				e.printStackTrace();
			}
		}
  }

	@Override
  public void onError(ResultCode e) {

  }

}
