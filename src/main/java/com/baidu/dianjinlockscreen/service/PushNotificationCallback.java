/*
 * Posts the general push message as a notification that opens MainFragmentActivity. Any result
 * with flag 0 is shown, even when the message is empty. The title and url extras are added only
 * when url is non-empty. The notification id is fixed per package, so each push replaces the last,
 * while the pending intent gets a random request code.
 */
package com.baidu.dianjinlockscreen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.bean.PushMessageBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

import java.util.UUID;

final class PushNotificationCallback implements Callback<PushMessageBean> {

	final LockScreenService	service;

	final Context	context;

	PushNotificationCallback(LockScreenService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
  public void onSuccess(PushMessageBean result) {
		if (result != null && result.flag != null && result.flag == 0) {
			String message = result.message;
			String title = result.title;
			String url = result.url;
			try {
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.tickerText = message;
				notification.sound = null;
				notification.vibrate = null;
				Intent intent = new Intent(context, MainFragmentActivity.class);
				// Without a url the activity opens with no extras, and the title alone is never
				// passed.
				if (!TextUtils.isEmpty(url)) {
					intent.putExtra("title", title);
					intent.putExtra("url", url);
				}
				// 每条推送使用随机的请求码
				PendingIntent contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), message, contentIntent);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.notify((context.getPackageName() + "_Push").hashCode(), notification);
			} catch (Exception e) {
				// Failures are logged, and this push is not shown.
				e.printStackTrace();
			}
		}
  }

	@Override
  public void onError(ResultCode e) {

  }

}
