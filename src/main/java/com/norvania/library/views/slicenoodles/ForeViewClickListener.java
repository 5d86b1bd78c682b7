/*
 * Click handler for the layout's fore view: it prints a trace line to standard output, then hands
 * the click to the layout's onForeViewClick.
 */
package com.norvania.library.views.slicenoodles;

import android.view.View;

final class ForeViewClickListener implements View.OnClickListener {
    final SlicedNoodlesLayout layout;

    ForeViewClickListener(SlicedNoodlesLayout parent) {
        layout = parent;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("createForeViewListener onClick");
        layout.onForeViewClick();
    }
}
