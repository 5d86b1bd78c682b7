/*
 * Starts the system package installer for an APK file path. It also reads the running app's own
 * version name and package name from the package manager, returning an empty string when the
 * lookup fails.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * 包工具
 */
public final class PackageUtils {

    /**
     * 安装APP
     *
     * @param context 上下文
     * @param path    APK的路径
     */
    public static void install(Context context, String path) {
        // The context need not be an activity, because the intent carries FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(buildInstallIntent(path));
    }

    /**
     * 创建APK安装Intent
     *
     * @param path APP的文件的路径
     * @return 返回APK安装Intent
     */
    private static Intent buildInstallIntent(String path) {
        // The file mode is set to 755 first so the installer process can read the APK; any failure
        // of this shell command is ignored and the intent is still built.
        String cmd = "chmod 755 " + path;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
            process.destroy();
        } catch (Exception ex) {
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";

        File file = new File(path);
        // The data is a file URI built from the path, and the APK MIME type routes the intent to
        // the package installer.
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }



    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.toString();
        }
        return packageInfo;
    }

    public static String getPackageName(Context context) {
        String mPackageName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mPackageName = packageInfo.packageName;
        } catch (Exception e) {
            e.toString();
        }
        return mPackageName;
    }

}
