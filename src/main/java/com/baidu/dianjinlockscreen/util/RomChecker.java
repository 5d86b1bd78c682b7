package com.baidu.dianjinlockscreen.util;

import java.io.IOException;

/**
 * Checks if the device's ROM is Miui, based on the MIUI entries in /system/build.prop
 *
 */
public final class RomChecker {

    public static boolean isMiui() {
        boolean miui = false;
        try {
            BuildPropReader buildProp = BuildPropReader.load();
            // Any one of the three properties being present marks the ROM as MIUI.
            if (!(buildProp.getProperty("ro.miui.ui.version.code") == null
                    && buildProp.getProperty("ro.miui.ui.version.name") == null
                    && buildProp.getProperty("ro.miui.internal.storage") == null)) {
                miui = true;
            }
        } catch (IOException e) {
        }
        // An unreadable build.prop yields false. Every call reads the file again.
        return miui;
    }
}
