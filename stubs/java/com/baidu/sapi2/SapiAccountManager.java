package com.baidu.sapi2;

/**
 * Placeholder for the sign-in SDK's account manager (the sign-in stand-in replaces it): only the
 * members the server layer calls; logout does nothing yet.
 */
public final class SapiAccountManager {

    private static final SapiAccountManager instance = new SapiAccountManager();

    public static SapiAccountManager getInstance() {
        return instance;
    }

    public void logout() {
    }
}
