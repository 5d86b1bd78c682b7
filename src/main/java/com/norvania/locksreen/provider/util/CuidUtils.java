/*
 * Returns the value of the external a(context) call, or null if that call throws.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;

/**
 * Cuid工具
 */
public final class CuidUtils {

    public static String getCuid(Context context) {
        String cuid = null;
        try {
            cuid = com.baidu.a.a.d.a.a(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cuid;
    }
}
