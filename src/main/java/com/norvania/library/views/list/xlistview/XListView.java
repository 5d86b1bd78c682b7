package com.norvania.library.views.list.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norvania.library.R;

/**
 * ListView with an XListViewHeader as its first row. Pulled down at the top, the header grows
 * with the finger; let go taller than its content, it stays open in the refreshing state until
 * it is tapped. Until the first layout has measured the content (contentHeight), the pull's update
 * and the let-go action wait and run then.
 */
public class XListView extends ListView {
    private final XListViewHeader header;
    View contentView;
    int contentHeight;
    boolean pendingLayoutUpdate;
    boolean pendingLayoutAction;
    private float lastY = -1;
    private int pullHeight;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        contentView = header.findViewById(R.id.xlistview_header_content);
        header.setOnClickListener(new ListClickListener(this));
        addHeaderView(header);
        getViewTreeObserver().addOnGlobalLayoutListener(new ListGlobalLayoutListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
        lastY = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getFirstVisiblePosition() == 0 && (dy > 0 || pullHeight > 0)) {
                    pullHeight = Math.max(0, pullHeight + (int) (dy / 2));
                    pendingLayoutUpdate = true;
                    if (contentHeight > 0) {
                        applyLayoutUpdate();
                    }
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
