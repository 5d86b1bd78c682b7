/*
 * Keeps a process-wide list of installed non-system packages, each wrapped in a LockScreenADBean
 * with only app_package filled in. The list stays null until refresh runs. findApp triggers that
 * first refresh itself, while getApps returns null until then and afterwards hands back the live
 * list itself.
 */
package com.norvania.locksreen.provider.installed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.LockScreenADBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InstalledAppCache {
    private ArrayList<LockScreenADBean> apps;
    private List<String> packageNames = new ArrayList<String>();

    private InstalledAppCache() {
    }

    /**
     * Linear search by package name; TextUtils.equals also matches when both names are null, and
     * no match gives null.
     */
    public final LockScreenADBean findApp(Context context, String packageName) {
        if (this.apps == null) {
            refresh(context);
        }
        Iterator<LockScreenADBean> it = this.apps.iterator();
        LockScreenADBean bean = null;
        while (it.hasNext()) {
            bean = it.next();
            if (TextUtils.equals(packageName, bean.app_package)) {
                return bean;
            }
        }
        return null;
    }

    public final void refresh(Context context) {
        if (this.apps == null) {
            this.apps = new ArrayList<LockScreenADBean>();
        }
        // Clearing first makes each refresh a full replacement rather than an append; flag 0 asks
        // only for basic PackageInfo data.
        this.apps.clear();
        Iterator<PackageInfo> it = context.getPackageManager()
                .getInstalledPackages(0).iterator();
        while (true) {
            if (!it.hasNext())
                return;
            PackageInfo packageInfo = it.next();
            // 跳过系统应用
            if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) > 0)
                continue;
            LockScreenADBean incentiveApp = new LockScreenADBean();
            incentiveApp.app_package = packageInfo.packageName;
            this.apps.add(incentiveApp);
        }
    }

    private static InstalledAppCache instance = null;

    public static InstalledAppCache getInstance() {
        if (instance == null)
            instance = new InstalledAppCache();
        return instance;
    }

    public final ArrayList<LockScreenADBean> getApps() {
        return this.apps;
    }
}
