/*
 * The front view is moved with setTranslationX, and drawChild lets the renderer prepare the canvas
 * at the same offset before drawing it, then restores the canvas. A drag starts once the
 * horizontal travel passes the touch slop, checked both in onInterceptTouchEvent, which then takes
 * the gesture from the children, and in onTouchEvent. A release hands the remaining distance to a
 * Scroller that computeScroll steps each frame. targetState holds the state to report when that
 * animation ends, and setState tells the listener only about changes.
 */
package com.norvania.library.views.slicenoodles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Layout whose front view (its last child) slides sideways with the finger, faded by the
 * SliceRenderer as it goes. Let go past half the width, it slides out; otherwise it slides back.
 * States told to the SliceStateListener: 0 at rest, 1 moving, 2 slid out.
 */
public class SlicedNoodlesLayout extends FrameLayout {
    private final SliceRenderer renderer = new AlphaSliceRenderer();
    private final RectF bounds = new RectF();
    private final Scroller scroller = new Scroller(getContext(), new EaseOutQuintInterpolator(this));
    /**
     * Minimum horizontal travel in pixels before a touch counts as a drag, scaled for the screen.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private SliceStateListener sliceListener;
    private View foreView;
    private int state;
    /**
     * State reported when the running slide finishes: 0 after sliding back to rest, 2 after
     * sliding out.
     */
    private int targetState;
    /**
     * Horizontal displacement of the front view in pixels, positive to the right; 0 means at rest.
     */
    private int offset;
    private float downX;
    private boolean dragging;

    public SlicedNoodlesLayout(Context context) {
        super(context);
    }

    public SlicedNoodlesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliceListener(SliceStateListener listener) {
        sliceListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        foreView = getChildAt(getChildCount() - 1);
        foreView.setOnClickListener(new ForeViewClickListener(this));
    }

    /**
     * A tap on the front view brings it back to rest.
     */
    void onForeViewClick() {
        if (offset != 0) {
            slideTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is stored here too, because when a child consumes the down,
        // onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev.getX());
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the children
        // get a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev.getX())) {
                    // The offset follows the full finger travel since the down, including the slop
                    // distance.
                    setOffset((int) (ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int width = getWidth();
                    // E.g. width 400: offset 250 slides to 400, -250 to -400, and 150 back to 0;
                    // exactly 200 also goes back, as the test is strict.
                    slideTo(Math.abs(offset) > width / 2 ? (offset > 0 ? width : -width) : 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            // The last step lands on the final position and then reports the target state; until
            // then invalidate asks for another frame, which calls computeScroll again.
            if (scroller.isFinished()) {
                setState(targetState);
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Other children, and the front view at rest, draw without the renderer.
        if (child != foreView || offset == 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // The child's layout rectangle shifted by offset, matching where the translation draws it.
        bounds.set(child.getLeft() + offset, child.getTop(), child.getRight() + offset, child.getBottom());
        renderer.drawSlice(canvas, bounds, offset);
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Undoes the canvas state that drawSlice left, as the renderer's contract expects of the
        // caller.
        canvas.restore();
        return more;
    }

    private boolean startDrag(float x) {
        if (!dragging && foreView != null && Math.abs(x - downX) > touchSlop) {
            // A new drag stops any slide in progress, so the Scroller does not move the view under
            // the finger.
            scroller.forceFinished(true);
            dragging = true;
            setState(1);
        }
        return dragging;
    }

    private void setOffset(int x) {
        offset = x;
        foreView.setTranslationX(x);
        invalidate();
    }

    private void slideTo(int x) {
        targetState = x == 0 ? 0 : 2;
        // Slides from the current offset over 400 ms; the invalidate leads to computeScroll, which
        // drives it.
        scroller.startScroll(offset, 0, x - offset, 0, 400);
        invalidate();
    }

    private void setState(int newState) {
        // A repeated state is not reported again.
        if (newState != state) {
            state = newState;
            if (sliceListener != null) {
                sliceListener.onSliceStateChanged(newState);
            }
        }
    }
}
