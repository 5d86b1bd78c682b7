/*
 * Chooses the server address once per process and caches it in the public static serverUrl. The
 * choice depends on a marker file: its whole content must equal INTRANET_URL to pick the intranet
 * address, and any other content or any read failure picks the public address.
 */
package com.norvania.locksreen.provider.server;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.FileInputStream;

public final class ServerUrl {

    private static boolean urlResolved = false;
    public static String serverUrl = null;

    /**
     * 根据配置文件内容选择内网或外网服务器地址.
     */
    public static String getServerUrl(Context context) {
        // A non-empty value, including one assigned directly by other code, skips the file check
        // entirely.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        String configPath = "";
        String qaFileName = "LockScreen_IsQa.bd";
        boolean url_intranet = false;
        // The marker file is looked up in the external storage root when storage is mounted,
        // otherwise in the app's files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            configPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + qaFileName;
        } else {
            configPath = context.getFilesDir().getAbsolutePath() + "/" + qaFileName;
        }
        try {
            FileInputStream fis = new FileInputStream(configPath);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            String url = new String(buffer);
            // Exact match only: content with a trailing newline does not count.
            if (url.equals("INTRANET_URL")) {
                url_intranet = true;
            } else {
                url_intranet = false;
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a read failure, in which case url_intranet is still false.
        serverUrl = url_intranet ? "http://203.0.113.36:8080/server/index" : "http://api.lockscreen.example/server/index";
        return serverUrl;
    }
}
