package com.baidu.dianjinlockscreen.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Detects the presence of SmartBar. This is achieved by checking presence of {@code hasSmartBar()}
 * method in class {@link android.os.Build}
 *
 */
public final class SmartBarDetector {

    public static boolean isSmartBarPresent() {
        boolean present = false;
        try {
            // getMethod throws when the method is absent, so reaching the next line means it
            // exists.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                present = true;
            }
        } catch (Exception e) {
            // do nothing
        }
        // Any reflection failure is reported as no SmartBar.
        return present;
    }
}
