/*
 * Draws its image centre-cropped in a frame that takes the largest box fitting the normal measured
 * size with the shape that AppUtils.getScreenRatio gives. clip() then renders that frame into a
 * new bitmap.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.util.AppUtils;

/**
 * Shows an image centre-cropped to a frame of the screen's aspect ratio; clip() returns that frame.
 */
public class ClipImageLayout extends ImageView {

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float ratio = AppUtils.getScreenRatio(getContext());
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The ratio is height over width. With ratio 2.0 and a measured 1000x1500, 1000 * 2 = 2000
        // > 1500, so the width shrinks to 750 and the frame is 750x1500. Otherwise the height
        // shrinks.
        if (width * ratio > height) {
            width = (int) (height / ratio);
        } else {
            height = (int) (width * ratio);
        }
        setMeasuredDimension(width, height);
    }

    public Bitmap clip() {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
