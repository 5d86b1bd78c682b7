/*
 * Turns slice state changes into the exit callback. When the state becomes 2 and the layout has a
 * SliceExitListener, the layout is passed to it; every other state is ignored.
 */
package com.norvania.library.views.slicenoodles;

final class ExitLayoutSliceListener implements SliceStateListener {
    final SlicedNoodlesExitLayout layout;

    ExitLayoutSliceListener(SlicedNoodlesExitLayout parent) {
        layout = parent;
    }

    @Override
    public final void onSliceStateChanged(int newState) {
        if (newState == 2
                && layout.sliceExitListener != null) {
            layout.sliceExitListener.onSliceExit(layout);
        }
    }
}
