/*
 * Click listener that forwards every click to GuideFragment.onRetry so the fragment repeats its
 * loading.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final GuideFragment fragment;

    ActionClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRetry();
    }

}
