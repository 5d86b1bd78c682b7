/*
 * Builds a whole settings row in code from the MoreItem attributes, with no layout file. The
 * children go left to right: icon, text, right text, then a red dot. The text takes the free
 * width, so the right text and the dot sit at the row's end. Only the dot's visibility can change
 * later, through setImageNewVisibility.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.Styleables;
import com.norvania.library.util.DensityUtils;

/**
 * A row of the More tab: icon, text, an optional text on the right and a red "new" dot that starts
 * hidden. Attributes MoreItem icon, text and show_right_text.
 */
public class MoreItemView extends LinearLayout {

    private final ImageView newView;

    public MoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 12dp value serves as the row padding, the text's side padding and, halved to 6dp,
        // the dot's diameter.
        int padding = (int) DensityUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Styleable.MoreItem);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(a.getDrawable(Styleables.Styleable.MoreItem_icon));
        addView(iconView);

        TextView textView = new TextView(context);
        textView.setText(a.getText(Styleables.Styleable.MoreItem_text));
        textView.setPadding(padding, 0, padding, 0);
        // With width 0 and weight 1, the text fills whatever space the icon, right text and dot
        // leave over.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView rightView = new TextView(context);
        rightView.setText(a.getText(Styleables.Styleable.MoreItem_show_right_text));
        addView(rightView);
        // All attribute reads come before recycle; the TypedArray can't be read after it.
        a.recycle();

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        dot.setSize(padding / 2, padding / 2);
        newView = new ImageView(context);
        newView.setImageDrawable(dot);
        newView.setVisibility(View.GONE);
        addView(newView);
    }

    public final void setImageNewVisibility(int visibility) {
        newView.setVisibility(visibility);
    }
}
