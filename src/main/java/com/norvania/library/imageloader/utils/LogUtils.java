/*
 * Formats a message with String.format and logs it as a warning tagged ImageLoader.
 */
package com.norvania.library.imageloader.utils;

import android.util.Log;

public final class LogUtils {

    public static void warn(String format, Object... args) {
        Log.w("ImageLoader", String.format(format, args));
    }
}
