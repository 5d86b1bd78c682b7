/*
 * Receives slice state changes as plain ints; ExitLayoutSliceListener treats 2 as the exit state.
 */
package com.norvania.library.views.slicenoodles;

public interface SliceStateListener {
    void onSliceStateChanged(int newState);
}
