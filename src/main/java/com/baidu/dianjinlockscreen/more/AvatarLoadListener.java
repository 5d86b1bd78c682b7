/*
 * Loads the avatar into the ProfileViewBinder's image view. On success it shows the loaded bitmap.
 * On failure it falls back to one of two default pictures, picked by whether the account manager
 * reports a login. Cancel and start events are ignored.
 */
package com.baidu.dianjinlockscreen.more;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.library.image.loader.ImageLoadTask;

final class AvatarLoadListener implements ImageLoadTask.Listener {
    final ProfileViewBinder binder;

    AvatarLoadListener(ProfileViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onLoadCancel(View view) {
        //do nothing
    }

    @Override
    public final void onLoadFailed(View view) {
        // The same login test is used by ProfileViewBinder when there is no avatar URL, so both
        // paths show the same fallback.
        if(SapiAccountManager.getInstance().isLogin()) {
            binder.avatarView.setImageResource(R.drawable.default_img2);  //先显示默认头像，区别于未登陆头像
        } else {
            binder.avatarView.setImageResource(R.drawable.head_pic);
        }
    }

    @Override
    public final void onLoadSuccess(View view, Bitmap bitmap) {
        // The binder's own view is used rather than the view argument.
        binder.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public final void onLoadStart(View view) {
        //do nothing
    }
}
