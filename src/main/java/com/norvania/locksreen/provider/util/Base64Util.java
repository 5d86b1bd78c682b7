package com.norvania.locksreen.provider.util;

import android.util.Base64;

/**
 * Base64 text on one line.
 */
public final class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
