/*
 * Toggles a detail text between two lines and its full line count when clicked, swapping the arrow
 * image to match.
 */
package com.baidu.dianjinlockscreen.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;

/**
 * 内容简介的展开与收起
 */
final class ExpandClickListener implements View.OnClickListener {

    final AppDetailActivity activity;
    final TextView contentView;
    final ImageView arrowView;

    ExpandClickListener(AppDetailActivity activity, TextView contentView, ImageView arrowView) {
        this.activity = activity;
        this.contentView = contentView;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must already hold a Boolean before the first click, or unboxing a
        // null tag throws; true means expand now, and the tag is flipped afterwards so the next
        // click does the opposite.
        boolean isExpanded = (Boolean) v.getTag();
        if(isExpanded){
            int lines = contentView.getLineCount();
            contentView.setLines(lines);
            arrowView.setImageResource(R.drawable.arrow_up);
        }else{
            contentView.setLines(2);
            arrowView.setImageResource(R.drawable.arrow_down);
        }
        v.setTag(!isExpanded);
    }
}
