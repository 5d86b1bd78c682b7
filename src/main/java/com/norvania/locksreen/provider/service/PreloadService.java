/*
 * Warms two caches ahead of use: the installed-app list and the ad download cache. refresh runs
 * them in that order under the instance lock, and each step only loads when its cache is still
 * empty or unloaded.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;

import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.installed.InstalledAppCache;

/**
 * 运营数据预加载
 */
public class PreloadService extends BaseService {

    /**
     * 读取手机已安装的应用列表
     */
    private synchronized void loadInstalledApps(Context context) {
        // Null means the cache was never refreshed; an empty list is also retried, for example
        // when the last scan found no non-system apps.
        if (InstalledAppCache.getInstance().getApps() == null
                || InstalledAppCache.getInstance().getApps().size() == 0) {
            InstalledAppCache.getInstance().refresh(context);
        }
    }

    private synchronized void loadAdConfig(Context context) {
        // The download lists that install detection and the screens read.
        if (!LockScreenAdManager.getInstance().cacheLoaded) {
            LockScreenAdManager.getInstance().loadCache(context);
        }
    }

    /**
     * 开始运营数据的预加载工作
     */
    public final synchronized void refresh(Context context) {
        loadInstalledApps(context);
        loadAdConfig(context);
    }

}
