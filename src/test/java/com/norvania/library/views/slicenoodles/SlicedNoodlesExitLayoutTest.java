/*
 * Drags a SlicedNoodlesExitLayout with one child sideways and checks when its slice-exit listener
 * fires. The layout is measured and laid out at 400 by 400 so drag lengths compare with its width;
 * drag sends a down, two moves and an up, then lets the clock run and steps the settling scroll by
 * hand.
 */
package com.norvania.library.views.slicenoodles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlicedNoodlesExitLayoutTest {

    @Test
    public void aDragPastHalfTellsTheExitListenerOnceAndAShortOneNothing() {
        // Collects the layout passed to each exit call, so both count and argument can be checked.
        List<SlicedNoodlesExitLayout> exits = new ArrayList<SlicedNoodlesExitLayout>();
        SlicedNoodlesExitLayout layout = new SlicedNoodlesExitLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        layout.setSliceExitListener(exits::add);

        // 150 px is below half of the 400 px width (200), so the layout springs back.
        drag(layout, 150); // springs back
        assertEquals(0, exits.size());
        // 290 px passes 200, so the layout slides out and the listener fires once.
        drag(layout, 290); // past half: slides out
        assertEquals(1, exits.size());
        assertEquals(layout, exits.get(0));
    }

    /** A finger drawn right by dx, let go, then the slide run to its end as the draw passes run it. */
    private static void drag(SlicedNoodlesExitLayout layout, int dx) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx / 2, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10 + dx, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10 + dx, 100, 0));
        // Advancing the main looper 500 ms moves the clock the scroller reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No draw passes run here, so computeScroll is called directly to step the scroll that the
        // clock advance has finished.
        layout.computeScroll();
        layout.computeScroll();
    }
}
