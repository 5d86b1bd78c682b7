/*
 * ScrollView that moves one floating view between two containers as it scrolls. When the top
 * container's top on screen reaches or passes this view's top, the floating view is re-parented
 * into the bottom container; otherwise it goes back into the top one. setup must run before the
 * first scroll, because onScrollChanged uses all three references.
 */
package com.norvania.library.views.scrolltitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class OnScrollChangedView extends ScrollView {

    private ViewGroup topContainer;
    private ViewGroup bottomContainer;
    private View floatingView;

    public OnScrollChangedView(Context context) {
        super(context);
    }

    public OnScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollChangedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(ViewGroup topContainer, ViewGroup bottomContainer, View floatingView) {
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.floatingView = floatingView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        final int[] topContainerLocation = new int[2];
        topContainer.getLocationOnScreen(topContainerLocation);
        final int tcY = topContainerLocation[1];
        final int[] containerLocation = new int[2];
        this.getLocationOnScreen(containerLocation);
        final int ctY = containerLocation[1];

        // Screen Y values are compared: with the top container at 120 and this view at 150, the
        // container has scrolled past the top edge, so the floating view moves to the bottom
        // container.
        if (tcY <= ctY) {
            // The parent check makes the move happen once per crossing instead of on every scroll
            // event. Removing before adding is needed because a view can have only one parent.
            if (!isAttachedTo(bottomContainer, floatingView)) {
                topContainer.removeView(floatingView);
                bottomContainer.addView(floatingView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        } else {
            if (!isAttachedTo(topContainer, floatingView)) {
                bottomContainer.removeView(floatingView);
                topContainer.addView(floatingView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private static boolean isAttachedTo(ViewGroup parentView, View childView) {
        return parentView == childView.getParent();
    }
}
