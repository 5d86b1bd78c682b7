/*
 * Ease-out quintic interpolator, created with a SlicedNoodlesLayout. It rises fast and then
 * flattens toward 1: an input of 0.5 gives 1 - 0.03125 = 0.96875.
 */
package com.norvania.library.views.slicenoodles;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    final SlicedNoodlesLayout layout;

    EaseOutQuintInterpolator(SlicedNoodlesLayout parent) {
        layout = parent;
    }

    // (t - 1)^5 + 1
    @Override
    public final float getInterpolation(float input) {
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted * shifted * shifted) + 1.0F;
    }
}
