/*
 * Holds one shared account record and hands it to listeners. A load either reuses the cached
 * record or asks the misc service, whose AccountInfoCallback gets the context and listener.
 * clearAccountInfo resets the cache, so the next non-forced load goes back to the service. Two
 * static helpers turn JSON strings into unlock and in-app reward beans.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.bean.ActionInAppBean;
import com.norvania.locksreen.provider.bean.ActionUnlockBean;
import com.norvania.locksreen.provider.service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfoManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AccountInfoManager instance = null;
    /**
     * Cached record. While it is null, a non-forced loadAccountInfo fetches from the service.
     * clearAccountInfo sets it back to null.
     */
    AccountInfoBean accountInfo;

    private AccountInfoManager() {
    }

    public static AccountInfoManager getInstance() {
        if (instance == null) {
            instance = new AccountInfoManager();
        }
        return instance;
    }

    public final void clearAccountInfo() {
        accountInfo = null;
    }

    /**
     * The request goes out here; the reply is handled by AccountInfoCallback, not by this method.
     */
    private void fetchAccountInfo(Context context, AccountInfoListener listener) {
        ServiceLocator.miscService().getAccountInfo(context, new AccountInfoCallback(this, context, listener));
    }

    // On a parse error the partly filled bean is returned
    static ActionUnlockBean parseUnlockBean(String json) {
        // Null or empty input skips parsing and returns null.
        ActionUnlockBean output = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject input = new JSONObject(json);
                output = new ActionUnlockBean();
                output.action_id = input.getInt("action_id");
                // freward and reward are read as strings and then converted to Float, while
                // action_id and is_first are read as ints.
                output.freward = new Float(input.getString("freward"));
                output.is_first = input.getInt("is_first");
                output.reward = new Float(input.getString("reward"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return output;
    }

    // On a parse error the partly filled bean is returned
    static ActionInAppBean parseInAppBean(String json) {
        // Same rules as parseUnlockBean: empty input gives null, and a JSON error leaves the
        // fields set before it.
        ActionInAppBean output = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject input = new JSONObject(json);
                output = new ActionInAppBean();
                output.action_id = input.getInt("action_id");
                output.freward = new Float(input.getString("freward"));
                output.is_first = input.getInt("is_first");
                output.reward = new Float(input.getString("reward"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return output;
    }

    /**
     * bForce always fetches. Otherwise a cached record goes straight to the listener, on the
     * caller's thread. A null listener is skipped on the cached path but still passed along on the
     * fetch path.
     */
    public final void loadAccountInfo(Context context, AccountInfoListener listener,
            boolean bForce) {
        if (bForce) {
            fetchAccountInfo(context, listener);
        } else {
            if (accountInfo == null) {
                fetchAccountInfo(context, listener);
            } else {
                if (listener != null) {
                    listener.onAccountInfoLoaded(accountInfo);
                }
            }
        }
    }

    /**
     * Called with the loaded record, either straight from the cache or through the fetch callback.
     */
    public interface AccountInfoListener {
        public void onAccountInfoLoaded(AccountInfoBean accountInfoBean);
    }
}
