/*
 * Click listener that hides GuideFragment's shadeLayout with GONE, so it also stops taking up
 * layout space.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

    final GuideFragment fragment;

    HideClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //隐藏阴影布局
        fragment.shadeLayout.setVisibility(View.GONE);
    }
}
