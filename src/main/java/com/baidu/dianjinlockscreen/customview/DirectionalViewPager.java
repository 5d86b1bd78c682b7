/*
 * Turns ViewPager paging into vertical paging without changing the pager's own horizontal logic.
 * setOrientation(VERTICAL) installs a transformer that moves each page from its slot in the row
 * into a column. Touch events are remapped by swapXY, so a vertical drag reaches ViewPager as a
 * horizontal one. The orientation is saved in SavedState and reapplied on restore through
 * setOrientation, so the transformer and over-scroll mode come back with it.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically once setOrientation(VERTICAL) is called: pages are moved from
 * the horizontal row into a column and touch x and y are swapped.
 */
public class DirectionalViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // The page transformer and the over-scroll mode both follow the orientation. Going back to
        // HORIZONTAL removes the transformer.
        setPageTransformer(false, orientation == VERTICAL ? new VerticalTransformer() : null);
        setOverScrollMode(orientation == VERTICAL ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    /**
     * ViewPager's own method of this name is package-private. always (dispatch the page change even
     * for the current item) is not used: callers pass false.
     */
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (orientation != VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        // The event object is swapped in place, so it is swapped back before it goes on to
        // children. Two swaps give the original coordinates again.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(orientation == VERTICAL ? swapXY(ev) : ev);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales y into the width range and x into the height range. On a 1080x1920 pager, a touch
        // at (0, 1920) becomes (1080, 0), so dragging up reads as dragging left.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.orientation = orientation;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // setOrientation is used rather than assigning the field, so that the transformer and
        // over-scroll mode are restored too.
        setOrientation(savedState.orientation);
    }

    private static final class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // A page at position 1 sits one width to the right. The X shift of -1 * width moves it
            // back over the current page, and the Y shift of +1 * height puts it one page below.
            page.setTranslationX(-position * page.getWidth());
            page.setTranslationY(position * page.getHeight());
        }
    }

    public static class SavedState extends AbsSavedState {
        int orientation;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            orientation = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The orientation is written after the super state and read in the same order in the
            // Parcel constructor. Changing one order without the other breaks restore.
            super.writeToParcel(out, flags);
            out.writeInt(orientation);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
