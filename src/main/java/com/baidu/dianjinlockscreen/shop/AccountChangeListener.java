/*
 * Watches for account info to finish loading. It compares the user id stored in preferences with
 * the id the shop page was last loaded for, and sends the user to login when the two differ.
 */
package com.baidu.dianjinlockscreen.shop;

import com.baidu.dianjinlockscreen.more.AccountInfoManager;
import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.util.PrefsUtils;

final class AccountChangeListener implements AccountInfoManager.AccountInfoListener {

    final ShopFragment fragment;

    AccountChangeListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccountInfoLoaded(AccountInfoBean bean) {
        String currentUserId = PrefsUtils.getString(fragment.activity, "userId", "");
        // A null lastUserId means no page is tied to a user yet, so no switch is assumed; a
        // missing preference reads as "", which differs from any non-empty lastUserId.
        if (fragment.lastUserId != null && !fragment.lastUserId.equals(currentUserId)) {
            fragment.redirectToLogin();
        }
    }
}
