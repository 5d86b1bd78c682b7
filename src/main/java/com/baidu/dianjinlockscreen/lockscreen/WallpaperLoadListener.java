/*
 * Image loader callbacks for the wallpaper pages: start, failure and cancel put the bundled
 * placeholder into the page's ImageView, and success shows the loaded bitmap.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.image.loader.ImageLoadTask;

/**
 * 壁纸图片加载的监听器
 */
final class WallpaperLoadListener implements ImageLoadTask.Listener {

    final BackgroundPagerAdapter adapter;

    WallpaperLoadListener(BackgroundPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadStart(View view) {
        ((ImageView) view).setImageResource(R.drawable.wallpapaer_bg);

    }

    @Override
    public final void onLoadFailed(View view) {
        // Of the four callbacks, only failure checks for a null view.
        if (view != null) {
            ((ImageView) view).setImageResource(R.drawable.wallpapaer_bg);
        }

    }

    @Override
    public final void onLoadCancel(View view) {
        ((ImageView) view).setImageResource(R.drawable.wallpapaer_bg);
    }

    @Override
    public final void onLoadSuccess(View view, Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);

    }

}
