/*
 * Stores the client update info as one serialized file in the cache directory.
 * LockScreenBroadcastReceiver reads it to suppress the lock screen during a forced upgrade. The
 * path is not tied to a user, and the static methods don't need the singleton.
 */
package com.baidu.dianjinlockscreen.service;

import android.content.Context;

import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.util.ObjectFileUtils;

/**
 * 客户端版本升级数据管理.
 */
public final class UpdateInfoCache {
  private static UpdateInfoCache	instance;

	public static UpdateInfoCache getInstance() {
		if (null == instance) {
			instance = new UpdateInfoCache();
		}
		return instance;
	}
	
	/**
	 * Callers such as the screen receiver null-check the result.
	 */
	public static UpdateInfoBean getUpdateInfo(Context context) {
		return (UpdateInfoBean) ObjectFileUtils.readObject(getFilePath(context));
	}

	public static void saveUpdateInfo(Context context, UpdateInfoBean item) {
		ObjectFileUtils.writeObject(getFilePath(context), item);
	}

	private static String getFilePath(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/.dianjinlockscreen/dianjinlockscreen_version_show.dat";
	}
	
}
