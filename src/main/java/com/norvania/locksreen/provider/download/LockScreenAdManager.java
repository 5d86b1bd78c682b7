/*
 * Drives lock-screen ad app downloads on top of DownloadManager and keeps three in-memory lists of
 * LockScreenADBean: downloading and downloaded, each mirrored to an object file, and launched
 * installs, which are never saved. handleAdAction turns a bean's AppStatus into a start, a pause
 * or an install. The inner listener, once registered, moves beans between lists as DownloadManager
 * reports events, and every change is pushed to the AdStatusListeners. loadCache should run before
 * the lists are used; otherwise a save overwrites the files with the current lists.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.SettingBean;
import com.norvania.locksreen.provider.service.StatusService;
import com.norvania.locksreen.provider.util.AppStatusUtils;
import com.norvania.locksreen.provider.util.NetworkUtil;
import com.norvania.locksreen.provider.util.ObjectFileUtils;
import com.norvania.locksreen.provider.util.PackageUtils;
import com.norvania.locksreen.provider.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏广告应用的下载控制，维护下载中、已下载和已发起安装的列表以及对应的缓存文件。
 * 本类所操作的LockScreenADBean以bean.real_download_url标识下载任务。
 * @see DownloadManager
 */
public final class LockScreenAdManager {

	/**
	 * 当下载任务的状态或进度发生改变的时候调用onStatusChanged(final LockScreenADBean bean)。
	 */
	public static interface AdStatusListener {
		public abstract void onStatusChanged(final LockScreenADBean bean);
	}
	/**
	 * Matches by the value of real_download_url rather than by object identity, so a fresh bean
	 * for an already listed URL counts as present. Every bean scanned needs a non-null URL.
	 */
	private static boolean containsUrl(final List<LockScreenADBean> list,final LockScreenADBean obj){
		for (LockScreenADBean bean : list) {
			if(bean.real_download_url.equals(obj.real_download_url))
				return true;
		}
		return false;
	}
	/**
	 * Same paths as AdCache, under the parent of the files directory. PreloadService loads them
	 * into this class's lists when the app starts.
	 */
	private final String downloadedCachePath = "shared_prefs/downloaded_cache.nd";

	/**
	 * Each file holds one whole list object and is rewritten in full by the matching save method.
	 */
	private final String downloadingCachePath = "shared_prefs/downloading_cache.nd";
	
	/**
	 * Returns the live list rather than a copy, so changes made by callers alter the manager's
	 * state and the next save.
	 */
	public List<LockScreenADBean> getDownloadingList(){
		return downloadingList;
	}
	
	public List<LockScreenADBean> getDownloadedList(){
		return downloadedList;
	}
	
	/**
	 * The find methods scan linearly and return the first match or null. TextUtils.equals treats
	 * two nulls as equal, so a null key matches a bean whose field is null.
	 */
	public LockScreenADBean findDownloadedByPackage(final String packageName){
		for (LockScreenADBean bean : downloadedList) {
			if(TextUtils.equals(bean.app_package, packageName))
				return bean;
		}
		return null;
	}
	
	public LockScreenADBean findDownloadingBean(final String downloadUrl){
		for (LockScreenADBean bean : downloadingList) {
			if(TextUtils.equals(downloadUrl, bean.real_download_url))
				return bean;
		}
		return null;
	}
	
	public LockScreenADBean findDownloadedByUrl(final String downloadUrl){
		for (LockScreenADBean bean : downloadedList) {
			if(TextUtils.equals(bean.real_download_url,downloadUrl))
				return bean;
		}
		return null;
	}
	
	public LockScreenADBean findDownloadingByUrl(final String downloadUrl){
		for (LockScreenADBean bean : downloadingList) {
			if(TextUtils.equals(bean.real_download_url,downloadUrl))
				return bean;
		}
		return null;
		
	}
	
	/**
	 * Only installs launched in this process are searched, because installedList starts empty and
	 * loadCache does not restore it.
	 */
	public LockScreenADBean findInstalledByPackage(final String packageName){
		for (LockScreenADBean bean : installedList) {
			if(TextUtils.equals(bean.app_package, packageName))
				return bean;
		}
		return null;
	}
	/**
	 * 根据应用当前的状态执行对应的动作：<br/>
	 * 未安装、可更新或暂停时开始下载，已下载时安装apk文件，下载中时暂停下载。
	 */
	public void handleAdAction(final Context context, final LockScreenADBean bean) {
		
		// appStatus holds an AppStatus ordinal; a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException. States with no case, such as INSTALLED, do nothing.
		AppStatus state = AppStatus.values()[bean.appStatus];
		switch (state) {
			case UPDATEABLE:
			case NOT_INSTALL:
				this.startDownload(context, bean);
				break;

			case DOWNLOADED:
				this.openDownloadedApk(context, bean);
				break;

			case DOWNLOADING:
				this.pauseDownload(context, bean);
				break;
				
			case PAUSE:
				this.startDownload(context, bean);
				break;
		default:
			break;
		}
		
	}
	
	/**
	 * 向DownloadManager注册内部的下载监听器，只注册一次。
	 */
	public void registerListener(){
		// The null check makes repeated calls register no second listener, which would otherwise
		// duplicate every event.
		if(this.listener==null){
			this.listener = new LockScreenDownloadListener();
			DownloadManager.getInstance().addListener(this.listener);
		}
	}
	
	/**
	 * Stays null until registerListener runs; until then, DownloadManager events do not reach the
	 * lists.
	 */
	private LockScreenDownloadListener listener = null;
	
	/**
	 * Records the bean as an install in progress before handing the installer the APK path
	 * (download directory plus getDownloadFileName). onPackageInstalled clears that record later.
	 */
	public void openDownloadedApk(final Context context, final LockScreenADBean bean) {
		installedList.add(bean);
		PackageUtils.install(context,DownloadManager.getInstance().getDownloadDir(context)+bean.getDownloadFileName());
	}
	
	
	/**
	 * 当前实例的引用。
	 */
	private static LockScreenAdManager instance = null;
	
	/**
	 * Public flag read by loadCache; setting it back to false lets the next loadCache reread both
	 * files.
	 */
	public boolean cacheLoaded = false;
	
	
	/**
	 * 下载中的列表。
	 * @see #removeAd(Context, LockScreenADBean)
	 */
	private List<LockScreenADBean> downloadingList = new ArrayList<LockScreenADBean>();
	
	/**
	 * 已下载的APP列表。
	 * @see #removeAd(Context, LockScreenADBean)
	 */
	private List<LockScreenADBean> downloadedList = new ArrayList<LockScreenADBean>();
	
	/**
	 * 已发起安装的APP列表。
	 */
	private List<LockScreenADBean> installedList = new ArrayList<LockScreenADBean>();

	/**
	 * Only a bean in downloadedList with that package is handled. It stays in downloadedList but
	 * is saved as INSTALLED, the open is reported through InstallResultCallback, and the APK is
	 * deleted only when the setting asks for it and a filePath was recorded.
	 */
	public void onPackageInstalled(final Context context,String pkgName) {
		final LockScreenADBean bean = findDownloadedByPackage(pkgName);
		if(bean!=null){
			installedList.remove(bean);
			bean.appStatus = AppStatus.INSTALLED.ordinal();
			this.saveDownloadedCache(context);
			this.notifyStatusChanged(bean);
			StatusService.reportOpen(context,bean.app_key,bean.app_package,
					bean.trans, new InstallResultCallback(this,context));
			if (SettingBean.getInstance(context).deleteApkFileAfterintalled && bean != null
					&& !TextUtils.isEmpty(bean.filePath)) {
				DownloadManager.getInstance().deleteFile(context, bean.filePath);
			}
		}
	}
	
	/**
	 * 状态监听器缓存列表。
	 * @see AdStatusListener
	 */
	private List<AdStatusListener> statusListeners = new ArrayList<AdStatusListener>();
	
	/**
	 * Null and already registered listeners are ignored, so each listener is called once per
	 * change.
	 */
	public synchronized void addStatusListener(final AdStatusListener listener) {
		if (listener == null
				|| statusListeners.contains(listener)) 
		 return;
		statusListeners.add(listener);
	}

	public synchronized void removeStatusListener(final AdStatusListener listener) {
		statusListeners.remove(listener);
	}

	/**
	 * A null read keeps the current list, and cacheLoaded is set regardless. Loading replaces the
	 * list objects, so references taken earlier from the getters no longer follow the manager.
	 */
	public void loadCache(Context context) {
		if (!this.cacheLoaded) {
			Object downloadedObject = ObjectFileUtils.readObject(context.getFilesDir().getParent() + File.separator
					+ this.downloadedCachePath);
			Object downloadingObject = ObjectFileUtils.readObject(context.getFilesDir().getParent() + File.separator
					+ this.downloadingCachePath);
			synchronized (this.downloadedList) {
				if (downloadedObject != null)
					this.downloadedList = (ArrayList) downloadedObject;
			}
			synchronized (this.downloadingList) {
				if (downloadingObject != null)
					this.downloadingList = (ArrayList) downloadingObject;
			}
			this.cacheLoaded = true;
		}
	}

	private void saveDownloadingCache(Context context) {
		ObjectFileUtils.writeObject(context.getFilesDir().getParent() + File.separator
				+ this.downloadingCachePath, this.downloadingList);
	}

	private void saveDownloadedCache(Context context) {
		ObjectFileUtils.writeObject(context.getFilesDir().getParent() + File.separator
				+ this.downloadedCachePath, this.downloadedList);
	}

	
	
	/**
	 * 内部使用的下载回调。
	 */
	final class LockScreenDownloadListener implements DownloadListener {

		String logTag = "DownloadListener";

		/**
		 * Serves both onDownloadCompleted and onDownloadFinished. Only a bean still in
		 * downloadingList is handled, and startDownloadAt keeps one entry per URL, so a second
		 * completion event finds nothing and does not launch the installer again. If the URL is
		 * already in downloadedList, the bean is not added again, but listeners are notified and
		 * installation still starts.
		 */
		private void markDownloaded(final Context context,final String downloadUrl,final String savePath){
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			if (bean != null) 
			{
				bean.filePath = savePath;
				removeFromDownloading(context, bean);
				bean.appStatus =AppStatus.DOWNLOADED.ordinal();
				if (!containsUrl(downloadedList,bean))
				{
					downloadedList.add(bean);
					bean.appStatus = AppStatus.DOWNLOADED.ordinal();
					saveDownloadedCache(context);
				}

				notifyStatusChanged( bean);

				// The installer starts right after the download, and the bean stays in
				// installedList until onPackageInstalled.
				installedList.add(bean);
				PackageUtils.install(context, savePath);
			}
		}

		@Override
		public final void onDownloadCompleted(final Context context,	final String downloadUrl,
				final String savePath) {
			markDownloaded(context, downloadUrl, savePath);
		}

		@Override
		public final void onDownloadStarted(final Context context, final String downloadUrl,
				final String savePath) {
			// Records the path and saves the DOWNLOADING state, then reports the start through
			// reportInstall (action 2020) with a callback that ignores the reply.
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			// As in the other handlers, events for URLs this manager has not listed are ignored.
			if(bean!=null){
			  bean.filePath=savePath;
			  bean.appStatus = AppStatus.DOWNLOADING.ordinal();
			  notifyStatusChanged(bean);
			  saveDownloadingCache(context);
			  StatusService.reportInstall(context,bean.app_key,
						bean.trans,bean.app_package,new EmptyInstallCallback(this));
			}
		}

		@Override
		public final void onDownloadFailed(final Context context, final String downloadUrl) {
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			if(bean!=null){
				// A failure is stored as PAUSE, so the next handleAdAction resumes through
				// startDownload instead of pausing.
				bean.appStatus = AppStatus.PAUSE.ordinal();
				notifyStatusChanged(bean);
				saveDownloadingCache(context);
				ToastUtils.showToast(context, String.format("%s下载失败", bean.app_name));
			}
		}

		@Override
		public final void onProgress(final String downloadUrl, final float percentage) {
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			if(bean!=null){
				// Progress is only pushed to listeners and not written to the cache, so progress
				// updates cause no disk writes.
				bean.progress = percentage;
				notifyStatusChanged(bean);
			}
		}

		/**
		 * The parameterless lifecycle hooks are not needed here and are left empty.
		 */
		@Override
		public final void onStart() {

		}

		@Override
		public final void onStop() {
		}

		@Override
		public final void onPause() {
		}

		@Override
		public final void onResume() {
		}

		@Override
		public final void onFinish() {
		}

		@Override
		public final void onDownloadPaused(final Context context, final String downloadUrl) {
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			if(bean!=null){
				bean.appStatus = AppStatus.PAUSE.ordinal();
				notifyStatusChanged(bean);
				saveDownloadingCache(context);
			}
		}

		@Override
		public final void onWaiting() {

		}

		@Override
		public final void onRetry() {

		}

		@Override
		public final void onDownloadFinished(final Context context, final String downloadUrl,
				final String savePath) {
			markDownloaded(context, downloadUrl, savePath);
		}

		@Override
		public final void onDownloadCancelled(final Context context, final String downloadUrl) {
			// Once the bean leaves the list, its status is recomputed by
			// AppStatusUtils.resolveAppStatus before listeners are told. The cache is saved again
			// even when the removal already saved it.
			LockScreenADBean bean = findDownloadingBean(downloadUrl);
			if (bean !=null) {
				removeFromDownloading(context, bean);
				AppStatusUtils.resolveAppStatus(context, bean);
				notifyStatusChanged(bean);
				saveDownloadingCache(context);
			}
		}

		
	}

	private LockScreenAdManager() {
		
		// Starts DownloadManager's task runner and sets its download directory from hostPackage.
		// hostPackage is a constant, so it is already set although it is declared below.
		DownloadManager.getInstance().runTasks();
		DownloadManager.getInstance().setDownloadDir(hostPackage);
	}
	
	private final String hostPackage = "com.baidu.dianjinlockscreen";

	public static LockScreenAdManager getInstance() {
		if (instance == null) {
			instance = new LockScreenAdManager();
		}
		return instance;
	}
	
	/**
	 * 检查网络设置后开始下载此APP。idx为-1时调用DownloadManager#startDownload，否则把idx传给DownloadManager#download。
	 */
	public synchronized void startDownloadAt(final Context context, final LockScreenADBean bean,final int idx) {
		// With no network, or with Wi-Fi-only set and no Wi-Fi connection, only a toast is shown
		// and the bean is left unchanged.
		String msg = "bean.state="+AppStatus.values()[bean.appStatus];
		
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, "网络有问题，请稍后重试");
		} else if(SettingBean.getInstance(context).onlyDownloadInWifi && !NetworkUtil.isWifiConnected(context)){
			ToastUtils.showToast(context, "当前仅允许在WIFI网络下下载");
		} else {
			// The current Wi-Fi-only setting is passed to DownloadManager on every start, so a
			// changed setting applies from the next download.
			DownloadManager.getInstance().setWifiOnly(SettingBean.getInstance(context).onlyDownloadInWifi);
			bean.appStatus = AppStatus.DOWNLOADING.ordinal();
			// Keeps one entry per URL. A new URL is appended and saved; for a listed URL, the
			// listed bean is marked DOWNLOADING instead, and the cache is not rewritten in that
			// branch.
			if(!containsUrl(downloadingList, bean)){
				downloadingList.add(bean);
				saveDownloadingCache(context);
			} else {
				LockScreenADBean listed = findDownloadingBean(bean.real_download_url);
				if(listed!=null){
					listed.appStatus = AppStatus.DOWNLOADING.ordinal();
				}
			}
			this.notifyStatusChanged( bean);
			if(idx==-1)
				DownloadManager.getInstance().startDownload(context, bean.real_download_url, bean.getDownloadFileName(),-1);
			else
				DownloadManager.getInstance().download(context, bean.real_download_url, bean.getDownloadFileName(),idx);
		}
	}
	
	/**
	 * 开始下载此APP。
	 * 
	 * @see #startDownloadAt(Context,  LockScreenADBean, int)
	 */
	public synchronized void startDownload(final Context context, final LockScreenADBean bean) {
		startDownloadAt(context, bean, -1);
	}

	/**
	 * 暂停此APP的下载。
	 */
	public synchronized void pauseDownload(final Context context,final LockScreenADBean bean) {
		// The cache is not rewritten here; onDownloadPaused does that if DownloadManager reports
		// the pause to the inner listener.
		DownloadManager.getInstance().pause(context, new String[]{bean.real_download_url});
		bean.appStatus = AppStatus.PAUSE.ordinal();

		this.notifyStatusChanged( bean);
	}


	/**
	 * 取消此APP的下载并删除下载文件。
	 */
	public synchronized void removeAd(final Context context,final LockScreenADBean bean) {
		// A running download is cancelled through DownloadManager, and a paused one has its
		// partial file deleted. Any other state is treated as downloaded: the bean is removed from
		// downloadedList and its file is deleted. Afterwards the status is recomputed and
		// listeners are told.
		bean.progress = 0;
		if (bean.appStatus==AppStatus.DOWNLOADING.ordinal()){
			// 下载中：移出下载列表并取消下载任务
			removeFromDownloading(context, bean);
			DownloadManager.getInstance().cancel(context, bean.real_download_url);
		}else{
			if (bean.appStatus==AppStatus.PAUSE.ordinal()) {
				removeFromDownloading(context, bean);
				DownloadManager.getInstance().deleteFile(context,DownloadManager.getInstance().getDownloadDir(context)+bean.getDownloadFileName());
			} else {
				// 已完成下载
				if (this.downloadedList.remove(bean)) {
					this.saveDownloadedCache(context);
				}
				// 删除下载文件
				DownloadManager.getInstance().deleteFile(context,DownloadManager.getInstance().getDownloadDir(context)+bean.getDownloadFileName());
			}
		}
		bean.progress = 0;
		AppStatusUtils.resolveAppStatus(context, bean);
		notifyStatusChanged(bean);
	}


	/**
	 * 暂停所有处于下载中状态的任务。
	 * 
	 * @param context
	 */
	public void resumeDownloads(final Context context) {
		// Asks DownloadManager to pause each listed bean whose status is DOWNLOADING; appStatus
		// itself is left unchanged here.
		for (final LockScreenADBean bean : downloadingList) {
			if (bean
					.appStatus == AppStatus.DOWNLOADING.ordinal()) {
				DownloadManager.getInstance().pause(context, new String[]{bean.real_download_url});
			}
		}
	}

	private void notifyStatusChanged(final LockScreenADBean bean) 
	{
		for (AdStatusListener listener : this.statusListeners) 
		{
			listener.onStatusChanged(bean);
		}
	}
	
	

	/**
	 * Writes the downloading cache only when the bean was actually in the list.
	 */
	private void removeFromDownloading(final Context context,final LockScreenADBean bean)
	{
		if (this.downloadingList.remove(bean))
		{
			this.saveDownloadingCache(context);
		}
	}
	
	/**
	 * Clears only the launch records; onPackageInstalled still finds beans through downloadedList.
	 */
	public void clearInstalled(){
		installedList.clear();
	}
	
}
