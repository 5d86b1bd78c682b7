/*
 * Handles taps on the wallpaper grid. Tapping the add tile outside edit mode opens the gallery
 * image picker, and the activity receives the picked image with request code 0. Any other tap
 * opens TempleLockActivity to preview that entry, but only when the activity accepts its path.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dianjinlockscreen.lockscreen.TempleLockActivity;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener{
    final DefineWallPaperActivity activity;

    WallpaperItemClickListener(DefineWallPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode the add tile falls through to the else branch, where getPath returns null
        // for that position.
        if (activity.adapter.isAddPosition(position) && !activity.adapter.isEditMode()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 0);
        } else {
            if (activity.isValidWallpaper(activity.adapter.getPath(position))) {
                Intent intent = new Intent(activity, TempleLockActivity.class);
                intent.putExtra("defineWallpaper", activity.adapter.getPath(position));
                activity.startActivity(intent);
            }
        }
    }
}
