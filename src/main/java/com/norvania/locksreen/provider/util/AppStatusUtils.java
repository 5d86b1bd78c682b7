/*
 * Works out an ad's app status by checking in order: a download in progress for the same download
 * URL, the installed-app cache by package name, then a finished download for that URL. The first
 * match wins, and the result is written back into the ad bean and returned.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;

import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.installed.InstalledAppCache;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

/**
 * 应用状态转换工具。
 */
public final class AppStatusUtils {

    /**
     * 转换应用状态。
     *
     * @param context 上下文
     * @param adBean  需要更新状态的广告
     * @return 广告对应应用的状态
     */
    public static int resolveAppStatus(Context context, LockScreenADBean adBean) {

        // A download in progress takes priority, and both status and progress are copied from the
        // tracked record so the bean mirrors the live download.
        LockScreenADBean downloadingAd = LockScreenAdManager.getInstance().findDownloadingByUrl(adBean.real_download_url);
        if (downloadingAd != null) {
            adBean.appStatus = downloadingAd.appStatus;
            adBean.progress = downloadingAd.progress;
        } else {
            if (InstalledAppCache.getInstance().findApp(context, adBean.app_package) != null) {
                // Statuses are stored as enum ordinals, so reordering the AppStatus constants
                // changes every stored value.
                adBean.appStatus = AppStatus.INSTALLED.ordinal();
            } else {
                if (LockScreenAdManager.getInstance().findDownloadedByUrl(adBean.real_download_url) != null) {
                    adBean.appStatus = AppStatus.DOWNLOADED.ordinal();
                } else {
                    adBean.appStatus = AppStatus.NOT_INSTALL.ordinal();
                }
            }
        }

        return adBean.appStatus;
    }

}
