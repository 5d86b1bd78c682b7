/*
 * Shows the loaded account's avatar and user name in the "more" screen's views. An empty avatar
 * URL picks a default picture by login state. Otherwise the image is loaded asynchronously, and
 * AvatarLoadListener applies the same fallback if loading fails.
 */
package com.baidu.dianjinlockscreen.more;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.bean.AccountInfoBean;

final class ProfileViewBinder implements AccountInfoManager.AccountInfoListener {
    final MoreFragment fragment;
    final ImageView avatarView;
    final TextView nameView;

    ProfileViewBinder(MoreFragment moreFragment, ImageView imageView, TextView textView) {
        this.fragment = moreFragment;
        this.avatarView = imageView;
        this.nameView = textView;
    }

    @Override
    public final void onAccountInfoLoaded(AccountInfoBean accountInfo) {

        // accountInfo must not be null; its fields are read directly.
        if (TextUtils.isEmpty(accountInfo.avatar)) {
            if(SapiAccountManager.getInstance().isLogin()) {
                avatarView.setImageResource(R.drawable.default_img2);  //先显示默认头像，区别于未登陆头像
            } else {
                avatarView.setImageResource(R.drawable.head_pic);
            }
        } else {
            ImageLoader.getInstance().display(accountInfo.avatar, avatarView, new AvatarLoadListener(this));
        }
        // The name is set right away, before any avatar download finishes.
        nameView.setText(accountInfo.username);
    }
}
