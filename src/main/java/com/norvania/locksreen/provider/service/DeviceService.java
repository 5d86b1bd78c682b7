/*
 * Supplies the device description and the two keys the session handshake needs. The public key and
 * the 3DES key are each read from memory first, then from preferences, and only then defaulted or
 * generated. Because of this, a saved or cleared value survives restarts. The device info is built
 * once and cached for the object's lifetime.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.LockScreenDeviceInfo;
import com.norvania.locksreen.provider.util.CuidUtils;
import com.norvania.locksreen.provider.util.DesUtils;
import com.norvania.locksreen.provider.util.DeviceUtils;
import com.norvania.locksreen.provider.util.PackageUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 封装常用网络数据以及相关配置
 */
public class DeviceService extends BaseService {

    private String publicKey;
    private String tripleDesKey;

    private final String prefName = "provider_center";
    private final String idKey = "id";
    private final String keyKey = "key";
    private final String identifierKey = "indentifier";
    private final String channelKey = "chanel";

    /**
     * 获取设设备信息
     */
    private LockScreenDeviceInfo deviceInfo;

    /**
     * Package-private, so instances come from code in this package such as ServiceLocator.
     */
    DeviceService() {
    }

    /**
     * Built on first call only, so later changes such as switching from WiFi to mobile data are
     * not reflected in the returned object.
     */
    public final LockScreenDeviceInfo getDeviceInfo(Context context) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new LockScreenDeviceInfo();
            deviceInfo.imei = DeviceUtils.getDeviceId(context);
            deviceInfo.os = 1;
            deviceInfo.model = android.os.Build.MODEL;
            deviceInfo.mob_version = android.os.Build.VERSION.RELEASE;
            deviceInfo.brand = android.os.Build.BRAND;
            // A missing connectivity service or no active network also yields 2.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // WiFi 为 1，其余网络为 2
            deviceInfo.network = connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
            deviceInfo.version = PackageUtils.getVersionName(context);
            deviceInfo.cuid = CuidUtils.getCuid(context);
            deviceInfo.imsi = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            // Joins the two values from getScreenSize with a colon; for example, [720, 1280]
            // becomes "720:1280".
            deviceInfo.resolution = DeviceUtils.getScreenSize(context)[0] + ":" + DeviceUtils.getScreenSize(context)[1];
            deviceInfo.mac = DeviceUtils.getMacAddress(context);
        }

        return this.deviceInfo;
    }

    /**
     * Clears both copies so the next getTripleDesKey generates and stores a fresh key;
     * SessionService calls this on result codes 1002 and 1003.
     */
    public final void clearTripleDesKey(Context context) {
        this.tripleDesKey = null;
        PrefsUtils.putString(context, "dianjin_3Deskey", null);
    }

    public final void savePublicKey(Context context, String pk) {
        // Null or empty values are ignored, so the previous key stays in use.
        if (!TextUtils.isEmpty(pk)) {
            publicKey = pk;
            PrefsUtils.putString(context, "dianjin_publickey", pk);
        }
    }

    /**
     * 提供公钥，公钥用于用户请求服务器时加密用
     */
    public final String getPublicKey(Context context) {
        // Falls back to preferences and then to the built-in default, and caches whichever is
        // found.
        if (publicKey == null) {
            String key = "B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305";
            publicKey = PrefsUtils.getString(context, "dianjin_publickey", key);
        }
        return publicKey;
    }

    /**
     * 提供动态生成的3des keu,用于加密用户的信息，如手机唯一识别号码等信息
     * 
     * @throws CryptoException
     */
    public final String getTripleDesKey(Context context) throws CryptoException {
        if (tripleDesKey == null) {
            tripleDesKey = PrefsUtils.getString(context, "dianjin_3Deskey", null);
            // Nothing is stored yet, so a key is generated and persisted before it is cached. A
            // failed write therefore leaves the field null, and any generation or storage error
            // surfaces as CryptoException.
            if (tripleDesKey == null) {
                try {
                    String key = DesUtils.generateHexKey();
                    PrefsUtils.putString(context, "dianjin_3Deskey", key);
                    tripleDesKey = key;
                } catch (Throwable t) {
                    throw new CryptoException();
                }
            }
        }
        return tripleDesKey;
    }

}
