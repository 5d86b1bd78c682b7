/*
 * Sets a view's background through View.setBackground for callers in this package.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

final class ViewCompat {

    static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
