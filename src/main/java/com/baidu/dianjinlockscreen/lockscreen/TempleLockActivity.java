/*
 * Shows the lock layout with a custom wallpaper as its background. The background comes from a
 * file path or from image bytes in the intent. The wallpaper pager is hidden, the ad area gets the
 * launcher icon and fixed text, and the time is filled in once. A tap anywhere goes to
 * TempleLockFinishListener. No receivers or swipe handlers are set up, so the clock is never
 * refreshed and the unlock control does nothing.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.TimeFormatter;

public class TempleLockActivity extends Activity {
    /**
     * setBackground needs API 16, and the lint check for newer APIs is suppressed on this method.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.view_lock, null);
        // Full-size params for addContentView; FILL_PARENT is the older name for MATCH_PARENT.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        addContentView(rootView, params);

        // A non-empty path in "defineWallpaper" wins. Otherwise the bytes in "temp_defineWallpaper"
        // are used, if any.
        String background = getIntent().getStringExtra("defineWallpaper");
        // The pager is hidden so the root view's background is visible.
        rootView.findViewById(R.id.customViewPager).setVisibility(View.GONE);
        // 如果存在本地图片的地址,创建一个Drawable
        if (!TextUtils.isEmpty(background)) {
            // createFromPath returns null for a file it cannot read, and setBackground(null) then
            // clears the background.
            rootView.setBackground(Drawable.createFromPath(background));
        }
        // 如果获取不到本地图片的地址,则根据图片的字节流来创建
        else {
            // 从Intent中取出图片的字节流
            byte[] array = getIntent().getByteArrayExtra("temp_defineWallpaper");
            // 从字节流来创建一个Bitmap
            Bitmap bitmap = array == null ? null : BitmapFactory.decodeByteArray(array, 0, array.length);
            // 如果Bitmap存在的话
            if (bitmap != null) {
                // Reached only when decoding succeeded; missing or undecodable bytes leave the
                // layout's own background in place.
                rootView.setBackground(new BitmapDrawable(bitmap));
            }
        }
        // A tap anywhere on the root view is handled by TempleLockFinishListener.
        rootView.setOnClickListener(new TempleLockFinishListener(this));
        ImageView adIconView = (ImageView) rootView.findViewById(R.id.ad_icon);
        adIconView.setImageResource(R.drawable.ic_launcher);
        TextView adTextView = (TextView) rootView.findViewById(R.id.ad_text);
        adTextView.setText(getString(R.string.temple_define_text));

        TextView hourMinuteView = (TextView) rootView.findViewById(R.id.hour_minute);
        TextView monthDayView = (TextView) rootView.findViewById(R.id.month_day);
        TextView weekView = (TextView) rootView.findViewById(R.id.week);

        // Filled once at creation; with no tick receiver the clock stays as it was at launch.
        hourMinuteView.setText(TimeFormatter.currentTime());
        monthDayView.setText(TimeFormatter.currentDate());
        weekView.setText(TimeFormatter.weekdayName());
    }
}
