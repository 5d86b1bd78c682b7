/*
 * Runs resumable HTTP file downloads, tracking each one in the shared downloads map keyed by its
 * URL, showing progress in system notifications and reporting to registered listeners.
 * startDownload checks the network, skips URLs that are already queued, tracked or finished,
 * records a NotificationInfo and queues the job on taskRunner. DownloadTask.doWork requests the
 * bytes missing from a ".temp" file, checks the size and free space, and appends the body through
 * copyStream. It then renames the file, or retries I/O failures up to retryLimit, and reports each
 * step through dispatch. onMessage turns those events into listener calls and optionally persists
 * the map through saveTasks. pause and cancel set a state of 5 or 6 on an entry, which the copy
 * loop reads between chunks, and then drop any queued work.
 */
package com.norvania.locksreen.provider.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.norvania.library.log.Logger;
import com.norvania.library.task.TaskQueue;
import com.norvania.library.worker.TrackerManager;

/**
 * 下载管理
 */
@SuppressWarnings("deprecation")
public final class DownloadManager {

	/**
	 * Single shared manager, created lazily by getInstance.
	 */
	private static DownloadManager instance;
	/**
	 * saveTasks locks on this string so one snapshot is written at a time, and startDownload locks
	 * on asyncLockName so that its checks and the registration of a URL happen as one step.
	 */
	private final String saveLockName = "save_lock";
	private final String asyncLockName = "async_task_lock";
	private final String syncLockName = "sync_task_lock";
	/**
	 * Size of the BufferedInputStream buffer and of each chunk read in copyStream, 8 KiB.
	 */
	private final int bufferSize = 8192;

	/** 下载任务数据 */
	private HashMap<String, NotificationInfo> downloads;
	/**
	 * Formats percentages and speeds with two decimals: 25 becomes "25.00" and 1.5 becomes "1.50".
	 */
	private DecimalFormat percentFormat;
	/**
	 * Key under which saveTasks hands the snapshot of downloads to storage.
	 */
	private final String dataKey = "norvania_commontools_download_data_save";
	private final int maxAttempts = 10;
	private final int staleMillis = 1000 * 60 * 10;
	/**
	 * When false, copyStream reports a speed of 0 and a remaining time of 0, and the notification
	 * then shows no speed or remaining-time text.
	 */
	private boolean speedEnabled = true;
	/**
	 * Smallest gap in milliseconds between the eventDownloading messages sent from the copy loop.
	 */
	private int progressIntervalMillis = 1000;
	/**
	 * Smallest gap in milliseconds between notification refreshes, checked at the start of
	 * updateProgressNotification.
	 */
	private int notifyIntervalMillis = 1000;
	/**
	 * When true, onMessage, onFailed and onSuccess call saveTasks after events that change a
	 * task's state.
	 */
	private boolean autoSave = true;
	private PrefsWriter storage;
	/**
	 * An IOException is retried while the entry's flags count is below retryLimit, with a wait of
	 * retryDelayMillis before each new attempt. With 3 and 3000, a task that keeps failing before
	 * copying starts makes four attempts about three seconds apart.
	 */
	private int retryLimit = 3;
	private int retryDelayMillis = 3000;
	/**
	 * Makes cleanExpiredFiles run only on the first startDownload that gets past the network
	 * checks.
	 */
	private boolean needsCleanup = true;

	/**
	 * -1 means the layout has not been searched yet, and 0 means no progress bar was found. Only a
	 * positive id is used to set progress.
	 */
	private int progressBarId = -1;
	private boolean wifiOnly = false;
	/**
	 * Created with the Looper of the thread that constructs the manager, so that thread needs a
	 * Looper. The notifiers posted by startDownload run there, after startDownload has returned.
	 */
	private Handler handler = new Handler();
	/**
	 * 7 days is 604,800,000 ms. The long literal makes the last multiplication a long one.
	 */
	private long expireMillis = 7 * 24 * 60 * 60 * 1000l;
	/**
	 * Absolute path ending in "/", filled in lazily by initDownloadDir. doWork reads it directly,
	 * so getDownloadDir must have run first, which startDownload does.
	 */
	String downloadDir;
	/**
	 * Subdirectory normalized by setDownloadDir. It is used only when external storage is mounted.
	 */
	private String customDir;
	private DownloadTask taskRunner = new DownloadTask();
	/**
	 * Called in the order they were added. addListener refuses duplicates and null.
	 */
	LinkedList<DownloadListener> listeners = new LinkedList<DownloadListener>();

	public DownloadManager() {
		storage = new SharedPrefsWriter();
		downloads = new HashMap<String, NotificationInfo>();
		percentFormat = new DecimalFormat("#.00");
	}

	/**
	 * 设置只能在wifi网络下才能下载
	 * 
	 * @param wifiOnly
	 */
	public final void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	/**
	 * 获取{@linkplain DownloadManager}实例，这里采用双同步实现
	 * 
	 * @return {@linkplain DownloadManager}实例对象
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized ("instance_lock") {
				if (instance == null)
					instance = new DownloadManager();
			}
		}
		return instance;
	}

	/**
	 * 设置下载的目录
	 * 
	 * @param downloadDir
	 *            相对sd卡或手机内存的目录
	 */
	public final void setDownloadDir(String downloadDir) {
		// "apk" becomes "/apk/" and "a/b" becomes "/a/b/", while null or "" leaves the old value.
		// It only takes effect when initDownloadDir runs, which happens only while downloadDir is
		// still empty.
		if (!TextUtils.isEmpty(downloadDir)) {
			if (!downloadDir.startsWith("/"))
				downloadDir = "/" + downloadDir;
			if (!downloadDir.endsWith("/"))
				downloadDir += "/";
			customDir = downloadDir;
		}
	}

	/**
	 * 获取下载的目录
	 * 
	 * @param context
	 * @return 当前下载的目录字符串，有SD卡则返回SD卡的路径，否则为手机内存的路径
	 */
	public final String getDownloadDir(Context context) {
		// Resolved on first use and kept afterwards, so a later change in storage state is not
		// seen.
		if (TextUtils.isEmpty(downloadDir))
			initDownloadDir(context);
		return downloadDir;
	}

	/**
	 * 手动存储下载任务
	 * 
	 * @param context
	 */
	public final void saveTasks(Context context) {
		// Copies the values under the downloads lock, then writes the copy outside that lock, so a
		// slow write does not hold up code that changes the map.
		synchronized (saveLockName) {
			List<NotificationInfo> temp = new ArrayList<NotificationInfo>();
			Collection<NotificationInfo> infos = downloads.values();
			synchronized (downloads) {
				for (NotificationInfo i : infos)
					temp.add(i);
			}
			storage.save(context, dataKey, temp);
		}
	}

	public final void runTasks() {
		taskRunner.serialize();
	}

	/**
	 * 删除指定的文件
	 * 
	 * @param context
	 * @param saveName
	 *            文件保存名称
	 * @return 是否删除正常
	 */
	public final boolean deleteFile(Context context, String saveName) {
		// saveName is used as the path exactly as given. The directory is only initialized here
		// and does not take part in building the path.
		if (TextUtils.isEmpty(downloadDir))
			initDownloadDir(context);
		boolean result;
		File file = new File(saveName);
		boolean file_delete = false;
		// The result is true if either the final file or its ".temp" partial file was deleted. For
		// example, if only "x.apk.temp" exists and is deleted, the result is true.
		if (file.exists()) {
			file_delete = file.delete();
		}
		File ftemp = new File(saveName + ".temp");
		if (ftemp.exists())
			result = ftemp.delete() || file_delete;
		else
			result = file_delete;
		return result;
	}

	/**
	 * 是否为wifi网络<br/>
	 * 
	 * @param active
	 * @return 是wifi网络则返回true，网络为null时返回false<br/>
	 */
	private static boolean isWifi(NetworkInfo active) {
		return active != null && active.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前网络状态<br/>
	 * 
	 * @param context
	 * @return 已连接的网络状态，若未连接，则返回null,需要判断
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		// Returns the first connected entry in the order getAllNetworkInfo lists them, or null
		// when none is connected.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
		for (NetworkInfo info : networkInfos)
			if (info.isConnected())
				return info;
		return null;
	}

	/**
	 * 初始化下载目录，首先采用SD卡，若无SD卡，则采用手机内存<br/>
	 * 
	 * @param context
	 */
	private void initDownloadDir(Context context) {
		File target;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootDir = Environment.getExternalStorageDirectory();
			if (TextUtils.isEmpty(customDir))
				target = new File(rootDir.getAbsolutePath() + "/download/");
			else
				target = new File(rootDir.getAbsolutePath() + customDir);
			if (!target.isDirectory())
				target.mkdirs();
			// getAbsolutePath drops a trailing slash, so a customDir of "/apk/" yields ".../apk"
			// and the check below adds the "/" back.
			downloadDir = target.getAbsolutePath();
		} else {
			// Without mounted external storage, files go to the app's internal files directory,
			// which exists already, so no mkdirs is needed.
			downloadDir = context.getFilesDir().getAbsolutePath();
		}
		if (!downloadDir.endsWith("/"))
			downloadDir += "/";
	}

	/**
	 * 注册下载事件监听函数<br/>
	 * 
	 * @param listener
	 */
	public synchronized final void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * 启动新的下载任务
	 * 
	 * @param context
	 * @param url
	 *            连接地址
	 * @param fileName
	 *            保存的文件名
	 * @param totalSize
	 *            文件大小
	 * @throws NullPointerException
	 *             当url为空的时候抛出
	 */
	public final void download(Context context, String url, String fileName, int totalSize) {
		startDownload(context, url, fileName, totalSize);
	}

	/**
	 * 启动下载
	 * 
	 * @param context
	 * @param url
	 *            下载地址,必须
	 * @param fileName
	 *            文件名
	 * @param totalSize
	 *            文件长度，以byte为单位
	 */
	public final void startDownload(final Context context, String url, String fileName, int totalSize) {
		synchronized (asyncLockName) {
			// An empty string is rejected the same way as null.
			if (TextUtils.isEmpty(url))
				throw new NullPointerException("url=" + url);

			NetworkInfo info = getActiveNetworkInfo(context);
			// The failure is posted to handler rather than reported inline, so listeners hear it
			// on the handler's thread.
			boolean isAvailable = info != null && info.isConnected();
			if (!isAvailable) {
				handler.post(new DownloadFailedNotifier(this, context, url));
				return;
			}

			boolean notConnected = wifiOnly && !isWifi(info);
			if (notConnected) { // not in wifi mode
				handler.post(new DownloadFailedRetryNotifier(this, context, url));
				return;
			}

			// Inflates the default layout that setLatestEventInfo sets on a Notification and
			// searches it for the first ProgressBar. Any failure stores 0, so the search is not
			// tried again.
			if (progressBarId == -1) { // find progress bar id
				Notification temp = new Notification();
				temp.setLatestEventInfo(context, null, null, null);
				try {
					ViewGroup parent = (ViewGroup) LayoutInflater.from(context).inflate(temp.contentView.getLayoutId(), null);
					progressBarId = findProgressBarId(parent);
				} catch (Exception e) {
					progressBarId = 0;
				}
			}
			if (needsCleanup) { // clean old files
				needsCleanup = false;
				cleanExpiredFiles(context);
			}

			// A URL still waiting in the queue or already present in downloads gets an
			// EmptyNotifier and is not queued a second time.
			boolean isPost = taskRunner.isPending(url);
			NotificationInfo taskInfo = downloads.get(url);
			if (isPost || taskInfo != null) {
				handler.post(new EmptyNotifier(this, context, url));
				return;
			}

			// With no file name, the URL's hashCode becomes the name, so the same URL always maps
			// to the same file.
			String saveName = !TextUtils.isEmpty(fileName) ? fileName : String.valueOf(url.hashCode());
			File newFile = new File(getDownloadDir(context) + "/" + saveName);
			// Only the final file counts as finished. A leftover ".temp" file is resumed by doWork
			// instead.
			if (newFile.exists()) { // finished task
				handler.post(new DownloadCompletedNotifier(this, context, url, saveName));
				return;
			}

			taskInfo = new NotificationInfo();
			// title holds the URL. It later provides the notification id through title.hashCode(),
			// and it is the key that preStop's all-task branch reports.
			taskInfo.title = url;
			taskInfo.message = fileName;
			taskInfo.ongoing = false;
			// State 101 marks a live task. onFailed sets 102, onSuccess sets 101 again, and
			// preStop sets 5 or 6.
			taskInfo.iconResId = 101;
			taskInfo.autoCancel = false;
			taskInfo.silent = false;
			synchronized (downloads) {
				downloads.put(url, taskInfo);
			}

			DownloadManager.this.handler.post(new DownloadStartedNotifier(DownloadManager.this, context, url, saveName));

			// The order must match what doWork reads: item[3] becomes the retry count and item[4]
			// must stay a boxed int, because doWork casts it to Integer. A totalSize of -1 makes
			// doWork take the size from the response.
			Object[] values = new Object[] { context, url, saveName, taskInfo.flags, totalSize };
			taskRunner.post(url, values);
		}
	}

	/**
	 * 停止任务
	 * 
	 * @param url
	 *            停止时目标记录中的key
	 */
	public synchronized final void pause(Context context, String... url) {
		// Marks the entries first, so a running copy loop stops at its next chunk, then removes
		// queued work and notifications.
		preStop(context, 5, url);
		removeTasks(context, url);
	}

	/**
	 * 取消任务
	 * 
	 * @param context
	 * @param url
	 *            用户保存任务中记录的key
	 */
	public synchronized final void cancel(Context context, String... url) {
		preStop(context, 6, url);
		removeTasks(context, url);
	}

	/**
	 * 任务停止前置操作,比如打标签
	 * 
	 * @param url
	 * @param state
	 *            5为停止，6为取消
	 */
	private void preStop(Context context, int state, String... url) {
		// Holds the downloads lock while iterating, so startDownload's put and the worker's
		// removeDownload wait until the marking is done.
		synchronized (downloads) {
			if (url != null && url.length > 0)
				for (String temp : url) {
					NotificationInfo taskInfo = downloads.get(temp);
					if (taskInfo != null) {
						// A task in state 102, or one still queued that no tracker runs yet, is not
						// running, so listeners are told here and its entry is removed. Any other
						// task is only marked, and its running copy loop reacts to the mark.
						if (taskInfo.iconResId == 102 || TrackerManager.getInstance().find(temp) == null) {
							notifyListeners(context, state, temp);
							downloads.remove(temp);
						}
						// For an entry still running, this mark is what copyStream polls. For an
						// entry removed above, it only changes the detached object.
						taskInfo.iconResId = state;
					}
				}
			else {
				// With no URLs given, every tracked entry is handled, and iterator.remove lets
				// entries be removed during the loop.
				Iterator<NotificationInfo> iterator = downloads.values().iterator();
				while (iterator.hasNext()) {
					NotificationInfo taskInfo = iterator.next();
					if (taskInfo.iconResId == 102 || TrackerManager.getInstance().find(taskInfo.title) == null) {
						notifyListeners(context, state, taskInfo.title);
						iterator.remove();
					}
					taskInfo.iconResId = state;
				}
			}
		}
	}

	/**
	 * 通知监听者对应的状态
	 * 
	 * @param status
	 *            状态 取值 停止：5/取消：6
	 * @param url
	 *            停止任务在列表中的key
	 */
	private void notifyListeners(Context context, int status, String url) {
		// Only 5 and 6 reach listeners. Any other status does nothing.
		if (status == 5) {
			for (DownloadListener listener : listeners)
				listener.onDownloadPaused(context, url);
		} else if (status == 6) {
			for (DownloadListener listener : listeners)
				listener.onDownloadCancelled(context, url);
		}
	}

	/**
	 * 清除等待队列和执行队列中的相关任务
	 * 
	 * @param url
	 *            任务在列表中的key
	 */
	private synchronized void removeTasks(Context context, String... url) {
		// Calls with no URLs clear the whole queue and cancel all running tasks.
		if (url != null && url.length > 0) {
			for (String temp : url)
				taskRunner.removeWaiting(temp);
			taskRunner.cancel(url);
		} else {
			taskRunner.clearWaiting();
			taskRunner.cancelAll();
		}
		// Notifications are cancelled only for named URLs, using url.hashCode(), the same id that
		// the progress and completion notifications use.
		if (url != null)
			for (String temp : url)
				cancelNotification(context, temp.hashCode());
	}

	/**
	 * 清除过期文件
	 * 
	 * @param context
	 */
	private void cleanExpiredFiles(Context context) {
		File dir = new File(getDownloadDir(context));
		File[] files = dir.listFiles();
		if (files != null)
			for (File temp : files)
				if (temp.lastModified() + expireMillis < System.currentTimeMillis()) {
					temp.delete();
					Logger.log(this, "删除过期文件：", temp.getName());
				}
	}

	/**
	 * 递归查找进度条id
	 * 
	 * @param parent
	 * @return 找到的进度条id，未找到则为0
	 */
	private int findProgressBarId(ViewGroup parent) {
		int id = 0;
		// Searches depth-first and returns the id of the first ProgressBar found. A nested match
		// stops the search at once, while 0 means keep looking.
		for (int index = 0; index < parent.getChildCount(); index++) {
			View child = parent.getChildAt(index);
			if (child instanceof ViewGroup) {
				id = findProgressBarId((ViewGroup) child);
				if (id != 0)
					return id;
			} else if (child instanceof ProgressBar) {
				return child.getId();
			}
		}
		return id;
	}

	/**
	 * 显示系统消息
	 * 
	 * @param context
	 * @param notification
	 *            通知对象，不能为null
	 * @param id
	 *            消息的编号
	 */
	private static void showNotification(Context context, Notification notification, int id) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}

	/**
	 * 取消指定编号的消息
	 * 
	 * @param context
	 * @param id
	 *            需要移除的消息的编号
	 */
	private static void cancelNotification(Context context, int id) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

	private NotificationInfo getTaskInfo(String url) {
		synchronized (downloads) {
			return downloads.get(url);
		}
	}

	/**
	 * 通知下载完成<br/>
	 */
	private void notifyDownloadCompleted(Context context, String url) {
		// The completed notification is shown only when the entry's silent flag is set, reusing
		// the progress notification's id so it replaces that one. Otherwise the progress
		// notification is removed.
		NotificationInfo info = downloads.get(url);
		if (info != null) {
			if (info.silent) {
				int notifyId = url.hashCode();
				String result = String.valueOf(notifyId);
				if (!TextUtils.isEmpty(info.message))
					result = info.message;

				String title = result + " 下载完成";
				Notification notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.tickerText = "任务下载完成";
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), 0);

				notification.setLatestEventInfo(context, title, "", intent);
				if (progressBarId > 0) {
					notification.contentView.setProgressBar(progressBarId, 100, 100, false);
				}
				for (DownloadListener listener : listeners) {
					listener.onFinish();
				}
				showNotification(context, notification, notifyId);
			} else
				cancelNotification(context, url.hashCode());
		}
	}

	/**
	 * 更新下载通知进度条
	 * 
	 * @param url
	 *            标示当前下载的任务
	 * @param lastUpdateTime
	 *            上次通知启动时间
	 * @param finished
	 *            是否已下载完成
	 * @return 进度是否已经更新
	 */
	private boolean updateProgressNotification(Context context, String url, long lastUpdateTime, boolean finished) {
		// At completion the caller passes 0 as lastUpdateTime, so the elapsed time is far above
		// the interval and the final 100% update is never throttled.
		long elapsed = System.currentTimeMillis() - lastUpdateTime;
		if (elapsed <= notifyIntervalMillis)
			return false;
		NotificationInfo info = downloads.get(url);
		// Entries whose autoCancel flag is false get no progress notification.
		if (info == null || !info.autoCancel)
			return false;

		// title was set to the URL in startDownload, so this id equals the url.hashCode() used by
		// cancelNotification.
		int notifyId = info.title.hashCode();
		String title = String.valueOf(notifyId);
		if (!TextUtils.isEmpty(info.message))
			title = info.message;

		String content = percentFormat.format(info.progressPercent) + "%";
		String speedInfo = "";
		// 1,572,864 b/s shows as "1.50 mb/s", 2,048 as "2.00 kb/s", and a speed of 0 shows
		// nothing.
		if (info.speed > 1024 * 1024) {
			speedInfo = percentFormat.format(info.speed / 1024 / 1024) + " mb/s";
		} else if (info.speed > 1024) {
			speedInfo = percentFormat.format(info.speed / 1024) + " kb/s";
		} else if (info.speed > 0) {
			speedInfo = percentFormat.format(info.speed) + " b/s";
		}
		
		if (finished) {
			content = "100%";
			speedInfo = "";
			// Resets the retry counter once the download is complete.
			info.flags = 0;
			info.progressPercent = 100;
		}

		// The Notification is built once and kept on the entry, and later calls only refresh its
		// text and bar.
		if (info.notification == null) {
			// lastUpdateTime holds the remaining-seconds estimate that onMessage copies from
			// eventDownloading, so 16 shows as "剩余：16秒" and 0 hides the text.
			long lastUpTime = info.lastUpdateTime;
			float progressPercent = info.progressPercent;
			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = title + " 开始下载";
			String remainTime = "    剩余：" + lastUpTime + "秒";
			if (lastUpTime == 0)
				remainTime = "";
			notification.setLatestEventInfo(context, title + "    " + content, speedInfo + remainTime,
					PendingIntent.getActivity(context, 0, new Intent(), 0));
			if (progressBarId > 0) {
				notification.contentView.setProgressBar(progressBarId, 100, (int) progressPercent, false);
				notification.contentView.setViewVisibility(progressBarId, View.VISIBLE);
			}
			info.notification = notification;
		} else {
			String remainTime = "    剩余：" + info.lastUpdateTime + "秒";
			if (info.lastUpdateTime == 0)
				remainTime = "";
			info.notification.setLatestEventInfo(context, title + "    " + content, speedInfo + remainTime,
					PendingIntent.getActivity(context, 0, new Intent(), 0));
			if (progressBarId > 0) {
				info.notification.contentView.setProgressBar(progressBarId, 100, (int) info.progressPercent, false);
				info.notification.contentView.setViewVisibility(progressBarId, View.VISIBLE);
			}
		}
		// Listeners get onRetry each time a progress notification is actually shown.
		for (DownloadListener listener : listeners) {
			listener.onRetry();
		}
		showNotification(context, info.notification, notifyId);
		return true;
	}

	/**
	 * 可恢复文件读写类，在之前的基础上扩展了文件是否存在的判断和获取File对象，
	 * write是默认的，但是本质上在之前的基础上没有改变，但是为了扩展，还是重写<br/>
	 * 
	 */
	private final class ResumableFile extends RandomAccessFile {

		private File file;

		/**
		 * Constructor 构造函数，参见基类{@linkplain RandomAccessFile#RandomAccessFile(File, String)}
		 * 
		 * @param file
		 * @throws FileNotFoundException
		 */
		public ResumableFile(File file) throws FileNotFoundException {
			// Mode "rw" creates the file if it is missing and keeps existing bytes, and copyStream
			// then seeks to the end to append.
			super(file, "rw");
			this.file = file;
		}

		/**
		 * 写入，默认
		 * 
		 * @param buffer
		 * @param offset
		 * @param count
		 * @throws IOException
		 * @see RandomAccessFile#write(byte[], int, int)
		 */
		@Override
		public final void write(byte[] buffer, int offset, int count) throws IOException {
			super.write(buffer, offset, count);
		}

		/**
		 * 文件是否存在
		 * 
		 * @return {@linkplain File#exists()}
		 */
		public final boolean fileExists() {
			// copyStream polls this before each chunk, so deleting the temp file ends the copy
			// loop.
			return file.exists();
		}

		/**
		 * 获取读取的文件
		 * 
		 * @return
		 */
		public final File getFile() {
			return file;
		}
	}

	/**
	 * Queue worker that runs one download per doWork call. Messages it sends with dispatch come
	 * back through onMessage with the event code first, then the Context and URL.
	 */
	private final class DownloadTask extends TaskQueue {

		/**
		 * Event codes carried in o[0]. onMessage also handles 5 and 6, which copyStream sends when
		 * a task is paused or cancelled.
		 */
		private final int eventError = -1;
		private final int eventStart = 0;
		private final int eventDownloading = 1;
		private final int eventSuccess = 2;
		private final int eventPrepareDownload = 3;
		private final int eventStartWaiting = 4;

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public final Object doWork(Object... item) {
			Context context = (Context) item[0];
			String url = (String) item[1];
			String fileName = (String) item[2];
			int retryCount = (Integer) item[3];
			// item[4] is a boxed int widened here to long. -1 means the size is unknown.
			long totalSize = (Integer) item[4];
			deliver(url, false);

			dispatch(eventPrepareDownload, context, url);
			// Partial data lives in "<name>.temp". Its length is the resume point, so a temp file
			// of 4096 bytes leads to the request header "bytes=4096-".
			File tempFile = new File(downloadDir + "/" + fileName + ".temp");
			long positionOffset = tempFile.exists() ? tempFile.length() : 0;

			// notify ui to stop waiting
			if (retryCount != 0) // retry downloading start
				dispatch(eventStartWaiting, context, url, retryCount);
			else
				dispatch(eventStart, context, url, tempFile.getAbsolutePath());

			DefaultHttpClient client = null;
			ResumableFile destination = null;
			InputStream content = null;
			final NotificationInfo taskInfo;
			try {
				client = createHttpClient();
				HttpGet get = new HttpGet(url);
				get.addHeader("Range", "bytes=" + positionOffset + "-");
				HttpResponse response = client.execute(get);

				// take total size from response
				boolean needsHeadRequest = totalSize == -1;
				// A Content-Range of "bytes 100-999/1000" yields 1000 from the text after the last
				// "/". A non-numeric total makes parseInt throw, which the last catch reports as
				// code 8.
				Header[] headers = response.getHeaders("Content-Range");
				if (needsHeadRequest) {
					if (headers != null && headers.length > 0) {
						String content_range = headers[0].getValue();
						String replyTotalSize = content_range.substring(content_range.lastIndexOf("/") + 1);
						totalSize = Integer.parseInt(replyTotalSize);
					} else {
						// Without Content-Range, the entity length is used, and it is -1 when the
						// server sends none.
						totalSize = response.getEntity().getContentLength();
					}
				}

				if (totalSize == -1) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					// For dispatch(eventError, ...), the fourth argument is an error code, not an event.
					// The codes used are 1 protocol, 2 unknown size, 3 range, 4 space, 5 short
					// read, 6 no network, 7 I/O, 8 other and 9 not on wifi. The event constants
					// are reused only for their numbers.
					dispatch(eventError, context, url, eventSuccess, "unknown totalSize=" + totalSize);
					closeResources(client, null, null);
					return null;
				}

				int status = response.getStatusLine().getStatusCode();
				// A 416 when the temp file already holds exactly totalSize bytes falls through, so
				// the file is renamed below. Any other 416 ends the task with code 3.
				boolean needsFullRequest = status == 416 && positionOffset != totalSize;
				if (needsFullRequest) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					dispatch(eventError, context, url, eventPrepareDownload, "file position over range");
					closeResources(client, null, null);
					return null;
				}

				// check storage space
				long available;
				String storageState = Environment.getExternalStorageState();
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					available = getAvailableSpace();
				} else {
					File path = Environment.getDataDirectory();
					StatFs stat = new StatFs(path.getPath());
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					// Both factors are longs, so the product does not overflow: 4096-byte blocks
					// times 1,000,000 free blocks is 4,096,000,000, beyond the int range.
					available = blockSize * availableBlocks;
				}

				// The whole totalSize is compared with free space, even when part of the file is
				// already on disk.
				if (totalSize > available) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					dispatch(eventError, context, url, eventStartWaiting, "not enough space");
					closeResources(client, null, null);
					return null;
				}

				// start download
				destination = new ResumableFile(tempFile);
				// A 416 for a temp file that already holds the whole size carries no data to keep.
				content = status == 416 ? new ByteArrayInputStream(new byte[0]) : response.getEntity().getContent();
				WriteResult result = copyStream(content, destination, totalSize, context, url);
				// Counts the whole file, including bytes from earlier attempts, because copyStream
				// starts from the temp file's current length.
				long writeOffset = result.bytesWritten;

				// download completed ?
				boolean hasNextSegment = writeOffset != totalSize && totalSize != -1;
				if (hasNextSegment) {
					// A task stopped by pause or cancel has already been reported by copyStream.
					// Any other short file, such as a stream that ended early or a deleted temp
					// file, is reported as code 5.
					if (!result.stopped) {
						cancelNotification(context, url.hashCode());
						removeDownload(url);
						dispatch(eventError, context, url, 5, "unreadable file block");
					}
					return null;
				}

				// completed...
				dispatch(eventDownloading, context, url, writeOffset, totalSize, 0f, 0l);
				updateProgressNotification(context, url, 0, true);
				// change the name
				String temp = tempFile.getAbsolutePath();
				// Drops the 5-character ".temp" suffix, so ".../a.apk.temp" is renamed to
				// ".../a.apk".
				String name = String.valueOf(temp.toCharArray(), 0, tempFile.getAbsolutePath().length() - 5);
				File saveAs = new File(name);
				tempFile.renameTo(saveAs);

				// post
				dispatch(eventSuccess, context, url, saveAs.getAbsolutePath());

				// notify
				notifyDownloadCompleted(context, url);
				removeDownload(url);
				return null;
			} catch (ClientProtocolException cpe) {
				cancelNotification(context, url.hashCode());
				removeDownload(url);
				dispatch(eventError, context, url, 1, cpe.getMessage());
				return null;
			} catch (IOException ioe) {
				// A missing entry means the task was paused, cancelled or ended with an error
				// while running, so it is not retried. The error code depends on the network: 6
				// when disconnected, 9 when not on wifi in wifi-only mode, otherwise 7.
				taskInfo = downloads.get(url);
				if (taskInfo == null) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					String errorMessage = ioe.getMessage();
					NetworkInfo network = getActiveNetworkInfo(context);
					int errorType = 7;
					if (network == null || !network.isConnected()) {
						errorMessage = "Network disconnected!";
						errorType = 6;
					}
					if (wifiOnly && !isWifi(network)) {
						errorType = 9;
						errorMessage = "Not on wifi connection!";
					}
					dispatch(eventError, context, url, errorType, errorMessage);
					return null;
				}
				// flags counts retries. copyStream resets it to 0 once copying starts, so the
				// limit applies to failures in a row before data flows again.
				if (taskInfo.flags >= retryLimit) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					String errorMessage = ioe.getMessage();
					NetworkInfo network = getActiveNetworkInfo(context);
					int errorType = 7;
					if (network == null || !network.isConnected()) {
						errorMessage = "Network disconnected!";
						errorType = 6;
					}
					if (wifiOnly && !isWifi(network)) {
						errorType = 9;
						errorMessage = "Not on wifi connection!";
					}
					dispatch(eventError, context, url, errorType, errorMessage);
					return null;
				}
				// retry
				taskInfo.flags++;
				try {
					Thread.sleep(retryDelayMillis);
				} catch (InterruptedException e) {
				}
				// Writing the new count into item[3] makes the next attempt send eventStartWaiting
				// with the retry number instead of eventStart.
				item[3] = taskInfo.flags;
				NetworkInfo network = getActiveNetworkInfo(context);
				boolean needCancel = network == null || !network.isConnected();
				if (needCancel) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					dispatch(eventError, context, url, 6, "Network disconnected!");
				}
				if (wifiOnly && !isWifi(network)) {
					cancelNotification(context, url.hashCode());
					removeDownload(url);
					dispatch(eventError, context, url, 9, "Not on wifi connection!");
					needCancel = true;
				}
				// The retry is a nested call on the same thread with the same item array. It
				// resumes from the temp file's new length.
				if (needCancel == false)
					doWork(item);
				return null;
			} catch (Exception e) {
				removeDownload(url);
				dispatch(eventError, context, url, 8, e.getMessage());
				return null;
			} finally {
				// Runs after every return in the try, including the early exits that already
				// closed the client.
				closeResources(client, content, destination);
			}
		}

		/**
		 * 关闭使用过的资源<br/>
		 */
		private void closeResources(DefaultHttpClient client, InputStream content, ResumableFile destination) {
			// Shutting down the connection manager releases the connections of this attempt's
			// client, which createHttpClient builds anew for each attempt.
			if (client != null)
				client.getConnectionManager().shutdown();
			if (content != null)
				try {
					content.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (destination != null)
				try {
					destination.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		@Override
		public final void onStart() {
			super.onStart();
			for (DownloadListener listener : listeners)
				listener.onWaiting();
		}

		@Override
		public final void onMessage(Object... o) {
			super.onMessage(o);
			// Reads o[1] as the Context and o[2] as the URL, in the order every dispatch call in
			// this class passes them.
			Context context = (Context) o[1];
			String url = (String) o[2];
			boolean saveTask = false;
			switch ((Integer) o[0]) {
			case eventStartWaiting:
				saveTask = true;
				int retryCount = (Integer) o[3];
				for (DownloadListener listener : listeners)
					listener.onStop();
				break;
			case eventStart:
				saveTask = false;
				for (DownloadListener listener : listeners)
					listener.onStart();

				break;
			case eventDownloading:
				long startupTime = (Long) o[6];
				long offsetPosition = (Long) o[3];
				long totalSize = (Long) o[4];
				// With 250 of 1000 bytes done, the progress is 250 / 1000 × 100 = 25.0.
				float progressPercent = (float) offsetPosition / (float) totalSize * 100f;
				NotificationInfo taskInfo = getTaskInfo(url);
				String toast = "";
				if (taskInfo != null) {
					taskInfo.progressPercent = progressPercent;
					taskInfo.speed = (Float) o[5];
					// Stores the remaining-seconds estimate, which updateProgressNotification
					// shows as the remaining time.
					taskInfo.lastUpdateTime = startupTime;
					toast = taskInfo.message;
				}
				for (DownloadListener listener : listeners)
					listener.onProgress(url, progressPercent);
				break;
			case eventSuccess:
				saveTask = true;
				String fileName = (String) o[3];
				NotificationInfo info = getTaskInfo(url);
				String label = "";
				if (info != null) {
					label = info.message;
				}
				for (DownloadListener listener : listeners)
					listener.onDownloadFinished(context, url, fileName);
				break;
			case eventError:
				saveTask = true;
				int errorCode = (Integer) o[3];
				for (DownloadListener listener : listeners)
					listener.onDownloadFailed(context, url);
				break;
			case eventPrepareDownload:
				saveTask = true;
				break;
			case 5: // 暂停响应事件
				// o[3] is the byte position and o[4] the temp File. Pausing keeps the file so a
				// later download resumes from its length.
				long totalSize_ = (Long) o[3];
				File file = (File) o[4];
				if (file != null)
					file.getAbsolutePath();
				for (DownloadListener listener : listeners)
					listener.onDownloadPaused(context, url);
				saveTask = true;
				break;
			case 6: // 取消响应事件
				File file1 = (File) o[4];
				// Cancelling deletes the partial temp file, so a new download of the URL starts
				// from byte 0.
				file1.delete();
				for (DownloadListener listener : listeners) {
					file1.getAbsolutePath();
					listener.onDownloadCancelled(context, url);
				}
				saveTask = true;
				break;
			default:
				break;
			}
			// Download progress and start events do not trigger a save, which keeps frequent
			// progress messages from causing writes.
			if (autoSave && saveTask)
				saveTasks(context);
		}

		/** 从下载列表中移除该项下载 */
		private void removeDownload(String url) {
			synchronized (downloads) {
				downloads.remove(url);
			}
		}

		@Override
		public final void onFailed(String url, Object... o) {
			Context context = (Context) o[0];
			super.onFailed(url);
			// State 102 tells preStop that the task is not running, so a later pause or cancel
			// reports it and removes it at once.
			final NotificationInfo taskInfo = downloads.get(url);
			if (taskInfo != null)
				taskInfo.iconResId = 102;
			if (autoSave)
				saveTasks(context);
			for (DownloadListener listener : listeners) {
				getTaskInfo(url);
				listener.onResume();
			}
		}

		@Override
		public final void onSuccess(String url, Object... obj) {
			super.onSuccess(url);
			Context context = (Context) obj[0];
			// Returns the entry to state 101 if it is still tracked, which it normally is not,
			// because doWork removes entries when it finishes.
			NotificationInfo taskInfo = downloads.get(url);
			if (taskInfo != null) {
				taskInfo.iconResId = 101;
			}
			if (autoSave)
				saveTasks(context);
			for (DownloadListener listener : listeners)
				listener.onIdle();
		}

		/**
		 * 将一个输入流复制到一个随机存取的文件中去
		 * 
		 * @param input
		 *            输入流
		 * @param saveTo
		 *            需要保存的文件
		 * @param size
		 *            流的大小
		 * @param context
		 * @param url
		 *            下载Url，用作唯一标记
		 * @return
		 * @throws IOException
		 */
		private WriteResult copyStream(InputStream input, ResumableFile saveTo, long size, Context context, String url)
				throws IOException {
			final NotificationInfo taskInfo;
			taskInfo = downloads.get(url);
			BufferedInputStream bis = new BufferedInputStream(input, bufferSize);
			// Starts writing at the current end of the file. With a fresh file this is 0, and for
			// a resumed one it matches the Range offset requested.
			long totalPosition = saveTo.length();
			saveTo.seek(totalPosition);
			long startTime = System.currentTimeMillis();
			NotificationInfo info = downloads.get(url);
			if (info != null)
				info.flags = 0;
			// Sends the starting position at once, so listeners see resumed progress before the
			// first chunk arrives.
			dispatch(eventDownloading, context, url, totalPosition, size, 0f, 0l);
			byte[] bytes = new byte[bufferSize];
			long lastUpdateNotyTime = startTime;
			long lastUpdateUITime = startTime;
			boolean canceled = false;
			while (saveTo.fileExists()) {
				final int iconId;
				// A missing entry is treated like a pause (5), so the loop stops if the task was
				// removed elsewhere.
				if (taskInfo != null) {
					iconId = taskInfo.iconResId;
				} else
					iconId = 5;
				// check if has stopped
				if (iconId == 5 || iconId == 6) {
					canceled = true;
					/*
					 * 比如暂停应该是先取消通知栏，然后再做对应的修改
					 */
					cancelNotification(context, url.hashCode());
					dispatch(eventDownloading, context, url, totalPosition, size, 0f, 0l);
					// Sends the last position, then the state itself as the event code, with the
					// File as o[4] for onMessage's case 5 or 6.
					dispatch(iconId, context, url, totalPosition, saveTo.getFile());
					removeDownload(url);
					break;
				}
				// BufferedInputStream returns -1 only at the end of the stream, so the else branch
				// ends the loop once the body is read.
				int bytesRead = bis.read(bytes, 0, bufferSize);
				if (bytesRead > 0) {
					// write bytes to file
					saveTo.write(bytes, 0, bytesRead);
					totalPosition += bytesRead;
					boolean updateUI = false;
					// send update
					if (System.currentTimeMillis() - lastUpdateUITime > progressIntervalMillis) {
						float speed = 0;
						long lastUpTime = 0;
						if (speedEnabled) {
							long deltaTime = System.currentTimeMillis() - startTime;
							// After 2,000,000 bytes in 4000 ms, speed is 500 bytes per ms × 1000 =
							// 500,000 b/s. With 10,000,000 bytes in total, (10,000,000 −
							// 2,000,000) / 500,000 gives 16 seconds left.
							float speedSecond = (float) totalPosition / (float) deltaTime;
							speed = speedSecond * 1000f;
							long remainSize = (long) (size - totalPosition);
							lastUpTime = (long) (remainSize / speed);
						}
						updateUI = true;
						dispatch(eventDownloading, context, url, totalPosition, size, speed, lastUpTime);
					}
					if (updateUI)
						lastUpdateUITime = System.currentTimeMillis();
					if (updateProgressNotification(context, url, lastUpdateNotyTime, false))
						lastUpdateNotyTime = System.currentTimeMillis();
					try {
						// A 1 ms pause after each chunk. An interrupt is only logged, and copying
						// continues.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			// stopped is true only when the loop ended on a pause or cancel state.
			return new WriteResult(totalPosition, canceled);
		}

		/**
		 * 创建Http请求客户端
		 * 
		 * @return DefaultHttpClient 但是却是ThreadSafeClientConnManager了
		 */
		private synchronized DefaultHttpClient createHttpClient() {
			final int socket_buffer_size = 8192;
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setUserAgent(params, "com.norvania.download");
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpClientParams.setRedirecting(params, true);
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setSocketBufferSize(params, socket_buffer_size);
			// Connecting and each socket read time out after 20 seconds, and waiting for a pooled
			// connection times out after 1 second.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			ConnManagerParams.setTimeout(params, 1000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Registers plain http on port 80 and https on port 443, so URLs with other schemes
			// fail in execute.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			return new DefaultHttpClient(manager, params);
		}

		/** 获取SD卡的剩余空间 */
		private long getAvailableSpace() {
			String sdcard = Environment.getExternalStorageDirectory().toString();
			// Stays 0 if StatFs throws, and the caller then rejects any download with a positive
			// size as lacking space (code 4).
			long availableSpare = 0l;
			try {
				StatFs statFs = new StatFs(sdcard);
				long blocks = statFs.getAvailableBlocks();
				availableSpare = statFs.getBlockSize() * blocks;
			} catch (RuntimeException e) {
			}
			return availableSpare;
		}

	}

	/** 写入结果，包含写入的位置和是否因暂停或取消而中止 */
	private final class WriteResult {
		/** 字节数 */
		long bytesWritten;
		/** 是否因暂停或取消而中止 */
		boolean stopped;

		/**
		 * bytesWritten is the file position after copying, not the count read in this call.
		 */
		public WriteResult(long bytesWritten, boolean stopped) {
			super();
			this.bytesWritten = bytesWritten;
			this.stopped = stopped;
		}
	}

}
