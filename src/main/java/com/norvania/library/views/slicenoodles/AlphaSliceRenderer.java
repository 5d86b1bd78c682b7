/*
 * Draws a slice faded according to its offset by saving a translucent canvas layer over the slice
 * bounds.
 */
package com.norvania.library.views.slicenoodles;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class AlphaSliceRenderer extends SliceRenderer {
    private int alpha = 255;

    @Override
    public final void drawSlice(Canvas canvas, RectF bounds, int offset) {
        float width = bounds.width();
        // Linear fade: width 200 and offset ±50 give 150/200*255 = 191, and an offset equal to the
        // width gives 0.
        alpha = (int) ((width - Math.abs(offset)) / width * 255.0F);
        canvas.saveLayerAlpha(bounds, alpha, 4);
    }
}
