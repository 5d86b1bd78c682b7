/*
 * Completes a small image load started by ImageLoader.loadSmallImage. On failure it shows
 * default_bg_1 with 10 dp padding and the placeholder image. On success it removes that styling
 * and shows the bitmap. Start and cancel events do nothing.
 */
package com.baidu.dianjinlockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.image.loader.ImageLoadTask;
import com.norvania.library.util.DensityUtils;

final class SmallImageCallback implements ImageLoadTask.Listener {
    final Context context;

    SmallImageCallback(Context c) {
        context = c;
    }

    @Override
    public void onLoadStart(View targetView) {

    }

    @Override
    public void onLoadFailed(View targetView) {
        // The cast holds for every call made from ImageLoader, which only passes ImageViews.
        ImageView imageView = (ImageView) targetView;
        imageView.setBackgroundResource(R.drawable.default_bg_1);
        imageView.setPadding((int) DensityUtils.dip2px(context, 10), (int) DensityUtils.dip2px(context, 10),
                (int) DensityUtils.dip2px(context, 10), (int) DensityUtils.dip2px(context, 10));
        imageView.setImageResource(R.drawable.default_img);
    }

    @Override
    public void onLoadSuccess(View targetView, Bitmap bitmap) {
        ImageView imageView = (ImageView) targetView;
        // The placeholder background, padding and image are all cleared, so a reused view drops
        // any earlier failure styling before the bitmap is set.
        imageView.setBackgroundResource(0);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setImageResource(0);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadCancel(View targetView) {

    }
}
