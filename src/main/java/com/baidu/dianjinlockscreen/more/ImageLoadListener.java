/*
 * Receives the avatar download result for AccountInfoHandler. Success puts the bitmap in the
 * account activity's icon view, failure restores the default image, and start or cancel leave the
 * view unchanged.
 */
package com.baidu.dianjinlockscreen.more;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.image.loader.ImageLoadTask;

final class ImageLoadListener implements ImageLoadTask.Listener {
    final AccountInfoHandler owner;

    ImageLoadListener(AccountInfoHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadStart(View view) {}

    @Override
    public final void onLoadFailed(View view) {
        // Uses the same default image as an empty avatar URL.
        owner.accountActivity.iconView.setImageResource(R.drawable.default_img2);
    }

    @Override
    public final void onLoadSuccess(View view, Bitmap bitmap) {
        owner.accountActivity.iconView.setImageBitmap(bitmap);
    }

    @Override
    public final void onLoadCancel(View view) {}

}
