package com.baidu.dianjinlockscreen.customview.swipelistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a swipe menu, shown as a titled view.
 */
public class SwipeMenuItem {
    final TextView view;
    private int width;

    public SwipeMenuItem(Context context) {
        view = new TextView(context);
    }

    public void setBackground(Drawable background) {
        view.setBackgroundDrawable(background);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        view.setText(title);
    }

    /** White 18sp title, centred. */
    public void applyTitleStyle() {
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
    }

    /** The set width, the row's full height. */
    public void applyItemStyle() {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
