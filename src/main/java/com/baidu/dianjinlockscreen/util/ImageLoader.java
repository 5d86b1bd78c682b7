/*
 * Chooses between a local placeholder and a remote image load for an ImageView, in small and large
 * variants. An empty url sets the default background, padding and placeholder right away.
 * Otherwise the library loader fetches the image, and SmallImageCallback or LargeImageCallback
 * applies the same placeholder on failure or clears it on success. A separate method picks a
 * status icon for an AppStatus.
 */
package com.baidu.dianjinlockscreen.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.util.DensityUtils;
import com.norvania.locksreen.provider.bean.AppStatus;

public final class ImageLoader {

    public static void loadSmallImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setBackgroundResource(R.drawable.default_bg_1);
            // The padding is 10 dp on every side, converted by DensityUtils.dip2px and truncated
            // by the int cast. This must match SmallImageCallback's failure branch so that both
            // placeholder paths look alike.
            imageView.setPadding((int) DensityUtils.dip2px(context, 10), (int) DensityUtils.dip2px(context, 10),
                    (int) DensityUtils.dip2px(context, 10), (int) DensityUtils.dip2px(context, 10));
            imageView.setImageResource(R.drawable.default_img);
        } else {
            com.norvania.library.image.loader.ImageLoader.getInstance().display(url, imageView, new SmallImageCallback(context));
        }
    }

    public static void loadLargeImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setBackgroundResource(R.drawable.default_bg_2);
            // Same as the small case, but with 20 dp padding and default_bg_2, matching
            // LargeImageCallback's failure branch.
            imageView.setPadding((int) DensityUtils.dip2px(context, 20), (int) DensityUtils.dip2px(context, 20),
                    (int) DensityUtils.dip2px(context, 20), (int) DensityUtils.dip2px(context, 20));
            imageView.setImageResource(R.drawable.default_img);
        } else {
            com.norvania.library.image.loader.ImageLoader.getInstance().display(url, imageView, new LargeImageCallback(context));
        }
    }

    public static int getStatusIcon(AppStatus status) {
        // icon_jxxz is the fallback for any status that no case below handles. NOT_INSTALL,
        // UPDATEABLE and DOWNLOADING all map to icon_zt.
        int statusIcon = R.drawable.icon_jxxz;
        switch (status) {
            case NOT_INSTALL:
            case UPDATEABLE:
                statusIcon = R.drawable.icon_zt;
                break;
            case DOWNLOADED:
                statusIcon = R.drawable.icon_az;
                break;
            case DOWNLOADING:
                statusIcon = R.drawable.icon_zt;
                break;
            case INSTALLED:
                statusIcon = R.drawable.icon_ywc;
                break;
        }

        return statusIcon;
    }
}
