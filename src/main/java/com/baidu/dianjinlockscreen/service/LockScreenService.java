/*
 * Foreground service that keeps the lock screen running. onCreate registers the ad download
 * listeners, loads account info, fills an empty ad cache and starts ServiceRefreshTask. That task
 * polls push messages every ten minutes through the two fetch methods here. onStartCommand
 * registers the screen receiver once, handing it the LockActivity intent built in onCreate.
 * onDestroy undoes the registrations and starts the service again.
 */
package com.baidu.dianjinlockscreen.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.dianjinlockscreen.MainFragmentActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.lockscreen.LockActivity;
import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.baidu.dianjinlockscreen.receiver.LockScreenBroadcastReceiver;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

public class LockScreenService extends Service {

	/**
	 * Static, so it guards against double registration across service instances in the process;
	 * only onDestroy resets it.
	 */
	private static boolean	receiverRegistered	= false;
	private LockScreenBroadcastReceiver	screenReceiver	= null;
	/**
	 * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
	 */
	final int	refreshInterval	= 10 * 60 * 1000;
	/**
	 * Created when the service is constructed on the main thread, so refreshTask runs on the main
	 * thread.
	 */
	Handler	handler	= new Handler();
	Runnable	refreshTask	= new ServiceRefreshTask(this);
	private Intent	lockIntent;
	private LockScreenAdManager.AdStatusListener	appStatusListener	= new AppStatusListener(this);

	@Override
  public IBinder onBind(Intent	intent) {
		return null;
	}

	@Override
  public void onCreate() {
		super.onCreate();

		LockScreenAdManager.getInstance().registerListener();

		// Android runs onCreate before onStartCommand, so this intent exists by the time the
		// receiver is built.
		lockIntent = new Intent(getBaseContext(), LockActivity.class);
		// 由于是Service启动Activity，需要设置Intent的flag。
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		AccountInfoManager.getInstance().loadAccountInfo(LockScreenService.this, null, true); // 获取用户信息

		// The ad list is fetched only when no cached list exists.
		if (HomeAdListCache.isAdListEmpty(this)) {
			HomeAdListCache.getInstance().refreshAdList(this);
		}

		LockScreenAdManager.getInstance().addStatusListener(appStatusListener);

		// startForeground needs a notification; this one is ongoing and opens MainFragmentActivity
		// when tapped.
		Notification notify = new Notification(R.drawable.ic_launcher, null, 0);
		notify.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent(this, MainFragmentActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notify.setLatestEventInfo(this, null, null, contentIntent);
		startForeground(1, notify);

		handler.removeCallbacks(refreshTask);
		// The first poll runs at once, and the task reposts itself after that.
		handler.post(refreshTask);
	}

	@Override
  public int onStartCommand(Intent	intent, int flags, int startId) {
		if (null == screenReceiver) {
			// The same instance is reused across start commands so that onDestroy unregisters the
			// one that was registered.
			screenReceiver = new LockScreenBroadcastReceiver(lockIntent);
		}
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(Integer.MAX_VALUE); // 设置优先级
			filter.addAction(Intent.ACTION_SCREEN_ON); // 开屏
			filter.addAction(Intent.ACTION_SCREEN_OFF); // 锁屏
			filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
			registerReceiver(screenReceiver, filter);
			receiverRegistered = true;
		}
		// START_STICKY is passed to the superclass as the flags argument, not returned; the
		// superclass decides the return value.
		return super.onStartCommand(intent, START_STICKY, startId);
  }
	@Override
  public void onDestroy() {

		if (receiverRegistered) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
			receiverRegistered = false;
		}

		// Listeners and receivers are torn down before super.onDestroy and before the restart
		// below.
		LockScreenAdManager.getInstance().resumeDownloads(this);
		LockScreenAdManager.getInstance().clearInstalled();
		LockScreenAdManager.getInstance().removeStatusListener(appStatusListener);
		handler.removeCallbacks(refreshTask);

	  super.onDestroy();
	  // 销毁时重新启动Service
	  startService(new Intent(getApplicationContext(), LockScreenService.class));
  }

	/**
	 * 定期向服务端获取通知信息.
	 */
	public final void fetchPushMessages(Context context) {
		// The response is handled asynchronously by PushNotificationCallback, which posts at most
		// one notification.
		ServiceLocator.userService().getPushMessages(context, new PushNotificationCallback(this, context));
	}

	/**
	 * 定期向服务端获取个人相关通知信息.
	 */
	public final void fetchPersonPushMessages(Context context) {
		// Unread personal messages go to PersonPushCallback, which uses a separate notification id
		// from the general push.
		ServiceLocator.userService().getUnreadPushMessages(context, new PersonPushCallback(this, context));
	}

}
