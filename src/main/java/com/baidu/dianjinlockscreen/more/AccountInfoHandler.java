/*
 * Fills the account screen's avatar and name once account data arrives. An empty avatar URL shows
 * the bundled default image; otherwise the image loader fetches it, and ImageLoadListener puts in
 * the bitmap or falls back to the default.
 */
package com.baidu.dianjinlockscreen.more;

import android.text.TextUtils;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.bean.AccountInfoBean;

final class AccountInfoHandler implements AccountInfoManager.AccountInfoListener {

    /**
     * Read by ImageLoadListener to reach the icon view.
     */
    final AccountActivity accountActivity;

    AccountInfoHandler(AccountActivity activity) {
        accountActivity = activity;
    }

    @Override
    public final void onAccountInfoLoaded(AccountInfoBean accountInfo) {
        if (TextUtils.isEmpty(accountInfo.avatar)) {
            accountActivity.iconView.setImageResource(R.drawable.default_img2);
        } else {
            ImageLoader.getInstance().display(accountInfo.avatar, accountActivity.iconView, new ImageLoadListener(AccountInfoHandler.this));
        }
        accountActivity.nameView.setText(accountInfo.username);
    }
}
