/*
 * Keeps the home ad list in one serialized cache file and refreshes it from the user service.
 * refreshAdList sends the request, and HomeAdListCallback saves a successful result through
 * saveAdList. recordDownload rewrites the cached list when the list reports a change for the
 * downloaded item. The static readers and writers work without the singleton.
 */
package com.baidu.dianjinlockscreen.service;

import android.content.Context;

import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.util.NetworkUtil;
import com.norvania.locksreen.provider.util.ObjectFileUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 个人中心广告列表缓存管理.
 */
public final class HomeAdListCache {

	private static HomeAdListCache	instance;

	public static HomeAdListCache getInstance() {
		if (null == instance) {
			instance = new HomeAdListCache();
		}
		return instance;
	}

	private HomeAdListCache() {

	}

	/**
	 * 刷新个人中心广告列表.
	 */
	public final void refreshAdList(Context context) {
		// Example: with the save-flow preference at its default of true and no Wi-Fi, count
		// becomes 3; on Wi-Fi, or with the preference off, it stays 8.
		int	count = 8; //默认8个广告
		boolean save = PrefsUtils.getBoolean(context, "more_save_flow", true);
		if (save && !NetworkUtil.isWifi(context)){
			count = 3; //如果节省流量，非Wifi环境下，只拉三条广告
		}
		ServiceLocator.userService().getHomeAds(context, count, new HomeAdListCallback(this, context));
	}
	/**
	 * 读取缓存的广告列表
	 */
	public static HomeLockSreenADListBean getAdList(Context context) {
		return (HomeLockSreenADListBean) ObjectFileUtils.readObject(getAdListFilePath(context));
	}

	public static void recordDownload(Context context, LockScreenADBean item) {
		HomeLockSreenADListBean list = getAdList(context);
		// The list is written back only when it reports a change; with no cached list there is
		// nothing to update.
		if (list != null && list.deleteAndAddDownLoadTimesWhenIsExist(item)) {
			saveAdList(context, list);
		}
	}

	public static void saveAdList(Context context, HomeLockSreenADListBean adList) {
		ObjectFileUtils.writeObject(getAdListFilePath(context), adList);
	}

	private static String getAdListFilePath(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/.dianjinlockscreen/dianjinlockscreen_adlist.dat";
	}

	/**
	 * True only when getAdList returns null; a saved list object with no items counts as present.
	 */
	public static boolean isAdListEmpty(Context context) {
		return getAdList(context) == null;
	}
}
