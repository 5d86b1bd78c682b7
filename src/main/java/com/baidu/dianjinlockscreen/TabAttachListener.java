/*
 * Registered only from API 14 upward. Once the tab host is attached to a window, it removes the
 * tab host itself as a touch-mode listener from the view tree observer; detaching does nothing.
 */
package com.baidu.dianjinlockscreen;

import android.view.View;

final class TabAttachListener implements View.OnAttachStateChangeListener {
    final MainFragmentActivity activity;

    TabAttachListener(MainFragmentActivity mainFragmentActivity) {
        activity = mainFragmentActivity;
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        MainFragmentActivity.tabHost.getViewTreeObserver().removeOnTouchModeChangeListener(MainFragmentActivity.tabHost);
    }
}
