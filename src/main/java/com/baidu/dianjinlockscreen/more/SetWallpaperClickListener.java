/*
 * Clips the current image, saves it to a file created with the "temp_LockScreen_Define_WallPaper"
 * name, and opens TempleLockActivity with that path under "defineWallpaper". The crop screen stays
 * open beneath it.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.dianjinlockscreen.lockscreen.TempleLockActivity;

final class SetWallpaperClickListener implements View.OnClickListener{
    final ClipImageActivity activity;

    SetWallpaperClickListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bitmap bitmap = activity.clipLayout.clip();
        Intent intent = new Intent(activity, TempleLockActivity.class);
        String saveToPath = activity.saveBitmap(activity.createImageFile("temp_LockScreen_Define_WallPaper"), bitmap);
        intent.putExtra("defineWallpaper", saveToPath);
        activity.startActivity(intent);
    }
}
