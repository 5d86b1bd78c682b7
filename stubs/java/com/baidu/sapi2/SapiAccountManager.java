// Stand-in for the sign-in SDK's account manager (com.baidu.sapi2): keeps one session in
// SharedPreferences across restarts; reaches no account server.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.sapi2.utils.enums.SocialType;

import java.util.UUID;

public final class SapiAccountManager {
    private static SapiAccountManager instance;
    private SharedPreferences prefs;

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    public void init(SapiConfiguration config) {
        prefs = config.context.getSharedPreferences("sapi_session", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return getSession() != null;
    }

    public SapiAccount getSession() {
        if (prefs == null || !prefs.contains("uid")) {
            return null;
        }
        int socialType = prefs.getInt("social_type", -1);
        return new SapiAccount(prefs.getString("uid", null), prefs.getString("displayname", null),
                prefs.getString("extra", null), socialType < 0 ? null : SocialType.getSocialType(socialType));
    }

    public String getSession(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void logout() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }

    /**
     * Builds the session for a sign-in completed on SapiWebView: the uid is stable per name; the
     * portrait is the stand-in server's avatar image.
     */
    void login(Context context, String name, SocialType socialType) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("sapi_session", Context.MODE_PRIVATE);
        }
        prefs.edit().putString("uid", UUID.nameUUIDFromBytes(name.getBytes()).toString())
                .putString("displayname", name)
                .putString("extra", "{\"social_portrait\":\"http://api.lockscreen.example/img/avatar.png\"}")
                .putInt("social_type", socialType == null ? -1 : socialType.getType())
                .putString("bduss", UUID.randomUUID().toString())
                .commit();
    }
}
