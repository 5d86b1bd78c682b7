package com.baidu.dianjinlockscreen.util;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the system screen lock type from the secure settings: 3 pattern, 4 PIN, 10 password, 0 none
 * (or not readable).
 */
final class LockMannerReader {

    static int getLockManner(ContentResolver resolver) {
        long quality = Settings.Secure.getLong(resolver, "lockscreen.password_type", 0);
        if (quality >= DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) {
            return 10;
        }
        if (quality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
            return 4;
        }
        if (quality >= DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
                || Settings.Secure.getInt(resolver, Settings.Secure.LOCK_PATTERN_ENABLED, 0) == 1) {
            return 3;
        }
        return 0;
    }
}
