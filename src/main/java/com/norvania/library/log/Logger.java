/*
 * Writes debug and error lines to logcat, concatenating the message parts.
 */
package com.norvania.library.log;

import android.util.Log;

/**
 * Logcat lines tagged with the caller's class name.
 */
public final class Logger {

    public static void log(Object tag, Object... msg) {
        // The tag is the runtime class's simple name, so passing this logs under the caller's
        // class, while passing a String logs under String.
        Log.d(tag.getClass().getSimpleName(), join(msg));
    }

    public static void error(Object tag, Throwable t, Object... msg) {
        Log.e(tag.getClass().getSimpleName(), join(msg), t);
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object part : msg) {
            sb.append(part);
        }
        return sb.toString();
    }
}
