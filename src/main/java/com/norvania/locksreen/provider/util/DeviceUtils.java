/*
 * Reads device properties from system services. It returns the screen size ordered short side then
 * long side, the telephony device ID in lower case with a fixed fallback, and the Wi-Fi MAC
 * address without colons. To get the MAC it briefly switches Wi-Fi on when Wi-Fi is off and no
 * address is available.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

/**
 * 设备工具
 */
public final class DeviceUtils {


    public static Integer[] getScreenSize(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();

        // The result is always {shorter side, longer side} whatever the rotation: a 1080x1920
        // portrait display and a 1920x1080 landscape one both return {1080, 1920}.
        boolean isPortrait = display.getWidth() < display.getHeight();
        int width = isPortrait ? display.getHeight() : display.getWidth();
        int height = isPortrait ? display.getWidth() : display.getHeight();

        return new Integer[]{height, width};
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 小写的设备ID，获取失败时返回默认值
     */
    public static String getDeviceId(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // A null or empty ID, or any exception such as a missing permission, falls through to
            // the fixed fallback string.
            deviceId = mTelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId.toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "123456789012345";
    }


    /**
     * Gets raw MAC address.
     *
     * @param context the context
     * @return the raw mac address
     */
    private static String getRawMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            return "";
        }
        // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        macAddress = macAddress.replaceAll(":", "");

        return macAddress;
    }

    /**
     * Gets mac address.
     *
     * @param context the context
     * @return the mac address
     */
    public static String getMacAddress(Context context) {
        String macAddress = getRawMacAddress(context);
        if (TextUtils.isEmpty(macAddress)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only when Wi-Fi is off does it switch Wi-Fi on, poll up to five times at one-second
            // intervals while blocking the calling thread, then switch it off again. If Wi-Fi is
            // already on, an empty address is returned as is.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    macAddress = getRawMacAddress(context);
                    if (!TextUtils.isEmpty(macAddress)) {
                        break;
                    }
                }
                wifiManager.setWifiEnabled(false);
            }
        }
        return macAddress;
    }

}
