/*
 * Stateless static helpers for the lock screen app. They check the system lock mode and open the
 * settings screen chosen by ROM detection. They also query ad download records held by
 * LockScreenAdManager and post a notification. The rest start the lock service, save an
 * update-shown timestamp, and delete or create folders on storage. No method depends on another
 * having run first.
 */
package com.baidu.dianjinlockscreen.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.service.LockScreenService;
import com.baidu.dianjinlockscreen.service.UpdateInfoCache;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;
import com.norvania.locksreen.provider.util.DeviceUtils;

import java.io.File;

public final class AppUtils {

    public static boolean isLockScreenEnabled(Context context) {
        boolean enabled = false;
        int mode = LockMannerReader.getLockManner(context.getContentResolver());
        // only these lock modes count as an enabled lock screen
        switch (mode) {
            case 3:
            case 4:
            case 10:
                enabled = true;
                break;
            default:
                enabled = false;
        }
        return enabled;
    }

    /**
     * Branch order matters: MIUI is checked first, then SmartBar, and otherwise the explicit
     * settings component is used. Each check reads build.prop or uses reflection again on every
     * call. Any exception, such as no activity matching the intent, is caught and printed, so the
     * caller never learns that nothing opened.
     */
    public static void openLockSettings(Context context) {
        try {
            Intent i = new Intent("/");
            if (RomChecker.isMiui()) {
                i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(i);
            } else if (SmartBarDetector.isSmartBarPresent()) {
                i = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                context.startActivity(i);
            } else {
                ComponentName component =
                        new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                i.setComponent(component);
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isAppInstalled(LockScreenADBean adBean) {
        LockScreenADBean downloadedAd = LockScreenAdManager.getInstance().findDownloadedByPackage(adBean.app_package);
        // The stored status is an int compared with the enum's ordinal, so reordering the
        // AppStatus constants would change which records count as installed.
        return downloadedAd != null
                && downloadedAd.appStatus.intValue() == AppStatus.INSTALLED.ordinal();
    }

    public static boolean hasDownloadRecord(LockScreenADBean adBean) {
        // Downloading records are looked up by real_download_url, not by package, so two ads with
        // the same URL find the same record.
        LockScreenADBean downloadingAd = LockScreenAdManager.getInstance().findDownloadingByUrl(adBean.real_download_url);
        return downloadingAd != null;
    }

    public static LockScreenADBean getDownloadRecord(LockScreenADBean adBean) {
        return LockScreenAdManager.getInstance().findDownloadingByUrl(adBean.real_download_url);
    }

    public static void showNotification(Context context, String tips) {
        try {
            final Notification notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = tips;
            notification.sound = null;
            notification.vibrate = null;
            notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), tips, null);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the hash of the package name, the same number on every call,
            // so each new notification replaces the last one instead of stacking.
            manager.notify(context.getPackageName().hashCode(), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three rewards are zero and action_id is set. All other fields keep their defaults.
     */
    public static LockScreenADBean createDefaultAd() {
        LockScreenADBean adBean = new LockScreenADBean();
        adBean.action_id = ActionId.LEFT_MAINPAGE.action_id;
        adBean.reward = 0.0F;
        adBean.install_reward = 0.0F;
        adBean.right_reward = 0.0F;
        return adBean;
    }

    /**
     * Synchronized on the AppUtils class, so concurrent callers issue their startService requests
     * one at a time.
     */
    public static synchronized void startLockService(Context context) {
        Intent i = new Intent(context.getApplicationContext(), LockScreenService.class);
        context.startService(i);
    }

    public static void recordUpdateTime(Context context, UpdateInfoBean updateInfoBean) {
        // The caller's bean is changed in place before saving, so the cached copy and the caller's
        // object both carry the new timestamp.
        updateInfoBean.showTimeStamp = System.currentTimeMillis();
        UpdateInfoCache.saveUpdateInfo(context, updateInfoBean);
    }

    public static String getVersionName(Context context) {
        // This value is returned if the package lookup throws.
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean deleteRecursively(Context context, String file) {
        File dir = new File(file);
        boolean success = true;

        // Deletion is depth-first: the children go before their directory, because File.delete
        // fails on a non-empty directory. The first child that fails stops the walk and returns
        // false, leaving the later entries and the parent in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; ++i) {
                File f = new File(dir, children[i]);
                boolean s = deleteRecursively(context, f.getAbsolutePath());
                if (!s) {
                    return s;
                }
            }
        }
        success = dir.delete();
        if (success) {
            // A media scan runs for each path that was actually deleted, so files and folders each
            // trigger one scan.
            MediaScannerConnection.scanFile(context, new String[]{dir.getAbsolutePath()}, null, null);
        }
        return success;
    }

    public static float getScreenRatio(Context context) {
        Integer[] screenSize = DeviceUtils.getScreenSize(context);
        // Divides the second array element by the first. For example, {1080, 1920} gives about
        // 1.78.
        return (float) screenSize[1] / (float) screenSize[0];
    }

    public static String getAppDirectory(Context context, String subDir) {
        // Uses the external storage root when its state is mounted, otherwise the app's private
        // files directory.
        String directory = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) ?
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
        File fileDir = null;
        if (!TextUtils.isEmpty(subDir)) {
            fileDir = new File(directory + "/" + subDir);
        } else {
            // An empty or null subDir falls back to this fixed folder name under the same root.
            fileDir = new File(directory + "/点金锁屏");
        }

        if (!fileDir.isDirectory()) {
            // The mkdirs result is not checked, so the returned path may name a folder that could
            // not be created.
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();
    }

}
