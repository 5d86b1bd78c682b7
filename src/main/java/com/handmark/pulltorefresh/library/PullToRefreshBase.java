/*
 * Holds the refreshable view plus header and footer loading layouts in one FrameLayout, and turns
 * vertical drags into scrolls of this whole container so the content slides and a loading layout
 * comes into sight. Once the finger passes the touch slop, startDrag fixes the pull direction.
 * pullTo then scrolls and switches between pull-to-refresh and release-to-refresh, and on lift the
 * gesture ends in either startRefreshing or reset. The state field is shared by these steps, and
 * while it is STATE_REFRESHING all touches go to the child until onRefreshComplete resets it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.dianjinlockscreen.Styleables;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.LockScreenLoadingLayout;
import com.handmark.pulltorefresh.library.internal.TianTianDianJinLoadingLayout;

/**
 * Wraps a refreshable view with a header above it and a footer below it, both out of sight. A
 * pull down at the top of the view (or up at its bottom, when a two-way listener is set) scrolls
 * them in; let go past the header's (footer's) height, it stays in sight and the listener is
 * called until onRefreshComplete() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * The pull mode: which end of the refreshable view a pull starts from.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    /**
     * The container scrolls by the finger's travel divided by this, so a 200 px drag moves the
     * content 100 px.
     */
    static final float FRICTION = 2.0f;

    /**
     * Pull states in the order a gesture moves through them; only reset() sets STATE_RESET again.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * Distance in pixels the finger must travel before a move counts as a pull, so taps and small
     * jitters stay with the refreshable view.
     */
    private final int touchSlop;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private int state = STATE_RESET;
    /**
     * Direction of the current or last pull; set in startDrag and read by pullTo and
     * startRefreshing.
     */
    private Mode currentMode;
    private boolean dragging;
    /**
     * Y of the last ACTION_DOWN, from which every pull distance is measured.
     */
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, so a subclass's implementation runs before that subclass's
        // own fields are initialised and must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // The addView override below sends children into the refreshable view, so this container's
        // own children must go through addViewInternal.
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.PullToRefresh);
        headerLayout = new TianTianDianJinLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        footerLayout = new LockScreenLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();
        addViewInternal(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addViewInternal(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullStart() {
        // True when the view cannot scroll further up, meaning its top is in sight; a pull down
        // starts only then.
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        // True when the view cannot scroll further down, meaning its bottom is in sight; a pull up
        // starts only then.
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Ends a refresh: the header (footer) goes out of sight again.
     */
    public final void onRefreshComplete() {
        // Calls made while no refresh is running are ignored, so a late or repeated call cannot
        // cut short a pull in progress.
        if (state == STATE_REFRESHING) {
            reset();
        }
    }

    /**
     * Children given in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The offsets are applied after super places the children, so they are redone on every
        // layout. For example, a 120 px header placed at 0..120 moves to -120..0, and a footer at
        // 680..800 in an 800 px container moves to 800..920.
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the top edge, the footer just below the bottom one.
        headerLayout.offsetTopAndBottom(-headerLayout.getBottom());
        footerLayout.offsetTopAndBottom(getHeight() - footerLayout.getTop());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no event is taken from the refreshable view, so the user can scroll it
        // and no new pull can start.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts afresh from its touch-down point.
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once startDrag marks a pull, returning true takes the rest of the gesture away from the
        // child and routes it to onTouchEvent.
        return dragging;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                // Claiming the down event is what lets this view receive the moves that follow
                // when no child has taken it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(event.getY())) {
                    pullTo(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release past the loading layout's size starts the refresh. A release short
                    // of it, including after moving back, scrolls everything back and hides both
                    // layouts.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean startDrag(float y) {
        // The direction is fixed once per gesture: after dragging becomes true, later moves keep
        // the first mode even if the finger reverses.
        if (!dragging && Math.abs(y - initialY) > touchSlop) {
            // Moving down at the top pulls the header. For example, down at y 100 and a move to y
            // 140 with a slop of 16 starts a PULL_FROM_START.
            if (y > initialY && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                dragging = true;
            } else if (y < initialY && onRefreshListener2 != null && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                dragging = true;
            }
        }
        return dragging;
    }

    private void pullTo(float y) {
        int scroll;
        LoadingLayout layout;
        if (currentMode == Mode.PULL_FROM_START) {
            // Clamped so a header pull never scrolls past 0. For example, initialY 100 and y 300
            // give min(-200, 0) / 2 = -100, which scrolls the content 100 px down.
            scroll = Math.round(Math.min(initialY - y, 0) / FRICTION);
            layout = headerLayout;
        } else {
            // A footer pull uses a positive scroll, and moving back above the start point pins it
            // at 0.
            scroll = Math.round(Math.max(initialY - y, 0) / FRICTION);
            layout = footerLayout;
        }
        scrollTo(0, scroll);
        // A scroll past the layout's full height means release-to-refresh; with an 80 px header,
        // the scroll of -100 traced above qualifies.
        if (Math.abs(scroll) > layout.getContentSize()) {
            // Layout callbacks fire only when the state changes, not on every move.
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                layout.onReleaseToRefresh();
            }
        } else if (state != STATE_PULL_TO_REFRESH) {
            state = STATE_PULL_TO_REFRESH;
            layout.onPullToRefresh();
        }
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        if (currentMode == Mode.PULL_FROM_START) {
            // Holds the scroll at exactly the header's height so the header stays fully in sight
            // during the refresh.
            scrollTo(0, -headerLayout.getContentSize());
            headerLayout.onLoadingStart();
            // The two-way listener takes precedence; the single-method listener is called only
            // when no two-way listener is set.
            if (onRefreshListener2 != null) {
                onRefreshListener2.onPullDownToRefresh();
            } else if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else {
            scrollTo(0, footerLayout.getContentSize());
            footerLayout.onLoadingStart();
            // Only reached for a pull from the end, which startDrag begins only while
            // onRefreshListener2 is non-null.
            onRefreshListener2.onPullUpToRefresh();
        }
    }

    private void reset() {
        state = STATE_RESET;
        // Both layouts are hidden whatever the mode, because reset does not track which one was
        // shown.
        scrollTo(0, 0);
        headerLayout.onHideContents();
        footerLayout.onHideContents();
    }
}
