/*
 * Header for a list that shows a rotating arrow, a progress bar and a hint text. It is a
 * bottom-aligned LinearLayout that wraps an inflated container, and the caller sets the
 * container's height through setVisiableHeight. setState switches between the states listed on the
 * field: the arrow flips up on entering 1 and back down on returning from 1 to 0. In state 2 the
 * arrow is replaced by the progress bar. The container starts at zero height, so nothing shows
 * until the caller grows it.
 */
package com.norvania.library.views.list.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.library.R;

public class XListViewHeader extends LinearLayout {
    private RelativeLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    // 0 = normal, 1 = ready, 2 = refreshing
    private int state = 0;
    private Animation rotateUpAnim;// up
    private Animation rotateDownAnim;// down
    private final int animDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Full width but zero height: the header takes no space until setVisiableHeight enlarges
        // the container.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        // Bottom gravity places the container at the bottom edge of this layout.
        setGravity(Gravity.BOTTOM);
        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        // Both rotations pivot on the arrow's centre and keep their final angle, so the arrow
        // stays flipped between calls: up turns 0 to -180 degrees, down turns -180 back to 0.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(animDuration);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(animDuration);
        rotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        // Asking for the current state again does nothing, so an animation is not restarted by
        // repeated calls.
        if (state == this.state)
            return;
        // Only state 2 hides the arrow and shows the progress bar; any other value shows the arrow
        // and hides the bar.
        if (state == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case 1:
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnim);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            case 0:
                // Leaving 1 animates the arrow back down, while leaving 2 only clears any rotation
                // left on the arrow, which was hidden.
                if (this.state == 1) {
                    arrowImage.startAnimation(rotateDownAnim);
                }
                if (this.state == 2) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
            default:
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped, so a computed value such as -30 becomes 0 instead of
        // reaching the layout params.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public final int getContainerHeight() {
        // This is the laid-out height, so it reflects a new setVisiableHeight value only after the
        // next layout pass.
        return container.getHeight();
    }
}
