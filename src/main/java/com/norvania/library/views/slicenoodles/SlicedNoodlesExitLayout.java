/*
 * SlicedNoodlesLayout that turns the exit state into a SliceExitListener callback. Both
 * constructors install an ExitLayoutSliceListener as the slice listener, and that listener calls
 * sliceExitListener when the state becomes 2.
 */
package com.norvania.library.views.slicenoodles;

import android.content.Context;
import android.util.AttributeSet;

public class SlicedNoodlesExitLayout extends SlicedNoodlesLayout {

    /**
     * Package-private so ExitLayoutSliceListener can read it; while it is null, exit events are
     * dropped.
     */
    SliceExitListener sliceExitListener;

    public void setSliceExitListener(SliceExitListener sliceExitListener) {
        this.sliceExitListener = sliceExitListener;
    }

    public SlicedNoodlesExitLayout(Context context) {
        super(context);
        initSliceListener();
    }

    private void initSliceListener() {
        setSliceListener(new ExitLayoutSliceListener(this));
    }

    public SlicedNoodlesExitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSliceListener();
    }

    public static interface SliceExitListener {
        /** The front view has slid out of the layout. */
        void onSliceExit(SlicedNoodlesExitLayout layout);
    }

}
