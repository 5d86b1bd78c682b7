/*
 * ImageView that draws with rounded corners. Each draw renders the normal view into an offscreen
 * ARGB bitmap, paints four corner shapes on it with a DST_OUT paint that clears the pixels they
 * cover, then draws the bitmap onto the real canvas. Each shape is the region between a corner
 * point and its quarter arc, so only the area outside the rounded edge is cut. Radii come from the
 * roundWidth and roundHeight attributes when attributes are given, otherwise from the defaults
 * scaled by density.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.Styleables;

public class RoundAngleImageView extends ImageView {
    private Paint maskPaint;
    private Paint bitmapPaint;
    /**
     * Corner radii in pixels once init has run; with attributes present but these missing, the
     * default of 8 stays unscaled.
     */
    private int cornerRadiusX = 8;
    private int cornerRadiusY = 8;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.RoundAngleImageView);
            cornerRadiusX = a.getDimensionPixelSize(Styleables.Styleable.RoundAngleImageView_roundWidth, cornerRadiusX);
            cornerRadiusY = a.getDimensionPixelSize(Styleables.Styleable.RoundAngleImageView_roundHeight, cornerRadiusY);
            a.recycle();
        } else {
            // Only for code-built views: density 2.0 turns 8 into 16 px, and the compound
            // assignment truncates the float product back to int.
            final float density = context.getResources().getDisplayMetrics().density;
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque path
        // erases what it covers and its color never shows.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new bitmap is made on every draw. A view with no width or height has nothing to draw
        // (createBitmap would throw).
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Alpha is needed so the erased corners end up transparent instead of black.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);//初始化bitmap
        Canvas bitmapCanvas = new Canvas(bitmap);//初始化canvas
        // Draws the whole view, background included, into the bitmap instead of onto the screen.
        super.draw(bitmapCanvas);
        //用DST_OUT把四个角圆弧以外的部分挖空
        Path path1 = new Path();
        // Top-left: from (0, ry) to the corner, right to (rx, 0), then the arc from angle -90
        // sweeping -90 back to (0, ry), so the closed shape is just the sliver outside the curve.
        path1.moveTo(0, cornerRadiusY);
        path1.lineTo(0, 0); 
        path1.lineTo(cornerRadiusX, 0); 
        path1.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path1.close();
        bitmapCanvas.drawPath(path1, maskPaint);
        
        Path path2 = new Path();
        path2.moveTo(getWidth(), cornerRadiusY);
        path2.lineTo(getWidth(), 0);
        path2.lineTo(getWidth() - cornerRadiusX, 0); 
        // Top-right: the arc starts at the oval's top point (width - rx, 0) and sweeps clockwise
        // to its right point (width, ry).
        path2.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2), -90, 90);
        path2.close();
        bitmapCanvas.drawPath(path2, maskPaint);
        
        Path path3 = new Path();
        path3.moveTo(0, getHeight() - cornerRadiusY);
        path3.lineTo(0, getHeight());
        path3.lineTo(cornerRadiusX, getHeight()); 
        // Bottom-left: from the oval's bottom point (rx, height), sweeping from 90 to 180 to its
        // left point (0, height - ry).
        path3.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight()), 90, 90);
        path3.close();
        bitmapCanvas.drawPath(path3, maskPaint);
        
        Path path4 = new Path();
        path4.moveTo(getWidth() - cornerRadiusX, getHeight());
        path4.lineTo(getWidth(), getHeight());
        path4.lineTo(getWidth(), getHeight() - cornerRadiusY); 
        // Bottom-right: for a 100x60 view with radii 8, the oval is (84, 44, 100, 60) and the arc
        // runs from (100, 52) to (92, 60).
        path4.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path4.close();
        bitmapCanvas.drawPath(path4, maskPaint);
        //最后把整张bitmap绘到this
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // Freed once drawn on a software canvas; it is not kept between frames. A hardware canvas
        // records the bitmap to render later, so there it is left to the garbage collector.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
    }

}
