/*
 * Drives a PullToRefreshListView in a bare activity with synthetic touch gestures and records, in
 * order, which refresh callbacks fire. setUp builds the view with a two-way refresh listener and
 * runs the main looper so layout is done before any touch; pull sends a down, two moves and an up
 * on one vertical line.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView view;
    /**
     * Each callback appends a word and a space, so two refreshes read as "down up ".
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity, null);
        view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                calls.append("down ");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.append("up ");
            }
        });
        activity.setContentView(view);
        // Running the looper lets the pending layout pass finish, so the header has a size before
        // pulls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The half-way move comes first so the drag is recognised before the full distance is
        // reached.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void pullPastHeaderRefreshesUntilRefreshComplete() {
        // Positive dy moves the finger down by 400 px, pulling from the top.
        pull(400);
        assertEquals("down ", calls.toString());
        // Negative scrollY means the header is scrolled into view above the list.
        assertTrue("header stays in sight while refreshing", view.getScrollY() < 0);
        pull(400);
        assertEquals("no second refresh while one runs", "down ", calls.toString());

        // onRefreshComplete scrolls back to 0 and allows a new refresh.
        view.onRefreshComplete();
        assertEquals(0, view.getScrollY());
        // The list has no adapter, so it sits at both its top and its end, and a 400 px upward
        // pull reaches the footer.
        pull(-400);
        assertEquals("down up ", calls.toString());
        assertTrue(view.getScrollY() > 0);
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        // 100 px is too short to pass the refresh threshold.
        pull(100);
        assertEquals("", calls.toString());
        assertEquals(0, view.getScrollY());
    }
}
