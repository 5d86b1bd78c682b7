package com.baidu.dianjinlockscreen.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * APP 的 meta-data
 *
 */

public final class AppMetaData {

    /**
     * Returns -1 only when this package's own info can't be looked up. A key absent from the
     * meta-data reads as 0 from the Bundle.
     */
    public static int getIntMeta(Context c, String key) {
        int result = -1;
        try {
            PackageManager packageManager = c.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getStringMeta(Context c, String key) {
        String result = null;
        try {
            PackageManager packageManager = c.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            // Any stored type is turned into text, so an integer value comes back as its decimal
            // string. A key absent from the meta-data gives null.
            Object o = appInfo.metaData.get(key);
            if (o != null) {
                result = o.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
