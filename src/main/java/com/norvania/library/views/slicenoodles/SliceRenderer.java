package com.norvania.library.views.slicenoodles;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Prepares the canvas before the sliding front view is drawn at offset; the caller restores the
 * canvas once after drawing it.
 */
public abstract class SliceRenderer {

    public abstract void drawSlice(Canvas canvas, RectF bounds, int offset);
}
