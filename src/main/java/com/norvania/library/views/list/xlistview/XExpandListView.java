/*
 * Adds a pull-down header to an expandable list: while the list shows its top row, drags grow the
 * header by half the finger's travel, and a release either pins it open at its content height in
 * state 2 or closes it. The touch code stores the pull in pullHeight and applies it at once only
 * when contentHeight is already known; otherwise it leaves pendingLayoutUpdate or
 * pendingLayoutAction set for later. handleClick resets the header to height 0 and state 0.
 */
package com.norvania.library.views.list.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvania.library.R;

/**
 * ExpandableListView with an XListViewHeader as its first row; pulled, let go and tapped as in
 * XListView.
 */
public class XExpandListView extends ExpandableListView {
    private final XListViewHeader header;
    View contentView;
    int contentHeight;
    boolean pendingLayoutUpdate;
    boolean pendingLayoutAction;
    /**
     * -1 means no gesture is tracked, so the first event after a release gives dy 0 instead of a
     * jump from an old position.
     */
    private float lastY = -1;
    private int pullHeight;

    public XExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        contentView = header.findViewById(R.id.xlistview_header_content);
        header.setOnClickListener(new ExpandListClickListener(this));
        addHeaderView(header);
        getViewTreeObserver().addOnGlobalLayoutListener(new ExpandListGlobalLayoutListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
        lastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getFirstVisiblePosition() == 0 && (dy > 0 || pullHeight > 0)) {
                    // E.g. a 30 px downward move adds 15 px; moving back up shrinks the header,
                    // clamped at 0.
                    pullHeight = Math.max(0, pullHeight + (int) (dy / 2));
                    pendingLayoutUpdate = true;
                    if (contentHeight > 0) {
                        applyLayoutUpdate();
                    }
                    // Consuming the move keeps the list from scrolling while the header is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullHeight > 0) {
                    pendingLayoutAction = true;
                    if (contentHeight > 0) {
                        applyLayoutAction();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    void applyLayoutUpdate() {
        pendingLayoutUpdate = false;
        header.setVisiableHeight(pullHeight);
        header.setState(pullHeight > contentHeight ? 1 : 0);
    }

    void applyLayoutAction() {
        pendingLayoutAction = false;
        // With contentHeight 60, a release at 80 pins the header at 60 in state 2, and a release
        // at 40 closes it to 0.
        if (pullHeight > contentHeight) {
            header.setState(2);
            pullHeight = contentHeight;
        } else {
            pullHeight = 0;
        }
        header.setVisiableHeight(pullHeight);
    }

    void handleClick() {
        pullHeight = 0;
        header.setState(0);
        header.setVisiableHeight(0);
    }
}
