/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file. Every
 * method is synchronized on the class, and each put commits synchronously, so a written value is
 * visible to the next get once the call returns.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好配置文件工具
 */
public final class PrefsUtils {

    public static synchronized String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static synchronized void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit() writes to storage before returning, blocking the calling thread.
        editor.commit();
    }

    public static synchronized Boolean getBoolean(Context context, String key, Boolean defValue) {

        SharedPreferences sp = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE);
        // defValue is unboxed here, so passing null throws NullPointerException.
        return sp.getBoolean(key, defValue);
    }

    public static synchronized void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static synchronized int getInt(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE);
        // Missing keys read as -1, so a stored -1 looks the same as no value.
        return sp.getInt(key, -1);
    }

    public static synchronized void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_djsp_sp", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
