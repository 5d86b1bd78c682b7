/*
 * Converts dp to px by the display density: 10 dp at 2.0 gives 20 px.
 */
package com.norvania.library.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public final class DensityUtils {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
