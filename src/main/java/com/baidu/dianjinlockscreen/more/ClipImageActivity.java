package com.baidu.dianjinlockscreen.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image given as the intent's data to the screen's shape. Confirm returns the saved
 * file's path, pick again returns "reload_image", preview opens the lock-screen preview.
 */
public class ClipImageActivity extends BaseActivity {

    ClipImageLayout clipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text4);
        setContentView(R.layout.activity_clip_image);
        clipLayout = (ClipImageLayout) findViewById(R.id.clip_layout);
        findViewById(R.id.clip_confirm).setOnClickListener(new ConfirmClipClickListener(this));
        findViewById(R.id.clip_reload).setOnClickListener(new ReloadImageClickListener(this));
        findViewById(R.id.clip_preview).setOnClickListener(new SetWallpaperClickListener(this));
        clipLayout.setImageBitmap(readImage(getIntent().getData()));
    }

    /** Decodes the image subsampled, but still at least as tall as the screen. */
    private Bitmap readImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = Math.max(1,
                    options.outHeight / getResources().getDisplayMetrics().heightPixels);
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String saveClippedBitmap(ClipImageActivity activity, Bitmap bitmap) {
        // One file per wallpaper: the wallpaper list deletes a file when its entry is removed.
        return activity.saveBitmap(
                activity.createImageFile("wallpaper_" + System.currentTimeMillis()), bitmap);
    }

    final File createImageFile(String name) {
        return new File(getFilesDir(), name + ".png");
    }

    /** Returns the file's path, or null when it can't be written. */
    final String saveBitmap(File file, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
