// Stand-in for the device-id SDK's CUID call: a stable id, the MD5 (upper-case hex) of the
// device's Settings.Secure ANDROID_ID.
package com.baidu.a.a.d;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class a {

    public static String a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
