/*
 * Supplies a pull-to-refresh header that inflates one fixed layout and shows a single label and
 * image chosen by pull direction. setUILayout builds the view and fills innerLayout, headerText
 * and headerImage, and getContentSize measures innerLayout afterwards. The state and content
 * callbacks are empty, so pulling, releasing and refreshing do not change what is shown.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.Styleables;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class LockScreenLoadingLayout extends LoadingLayout {

    /**
     * All three labels receive the same string in setUILayout, so every pull state shares one
     * text.
     */
    protected CharSequence releaseLabel;
    protected CharSequence pullLabel;
    protected CharSequence refreshingLabel;

    /**
     * Null until setUILayout runs, so getContentSize must not be called before the layout is
     * inflated.
     */
    protected ImageView headerImage;
    protected FrameLayout innerLayout;
    protected TextView headerText;

    public LockScreenLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    public final int getContentSize() {
        int size;
        // Horizontal pulls measure width and all others measure height; a vertical header whose
        // inner layout is 80 pixels tall reports 80.
        switch (orientation) {
            case HORIZONTAL:
                size = innerLayout.getWidth();
                break;

            case VERTICAL:
            default:
                size = innerLayout.getHeight();
                break;
        }
        return size;
    }

    /**
     * Left empty, as are the callbacks below it, so the header keeps the label and image set in
     * setUILayout through every pull state.
     */
    @Override
    public final void onLoadingStart(Object... values) {
        // NO-OP
    }

    @Override
    public final void hideContents() {
        // NO-OP
    }

    @Override
    public final void onPullToRefresh() {
        // NO-OP
    }

    @Override
    public final void onShowContents() {
        // NO-OP
    }

    @Override
    public final void onReleaseToRefresh() {
        // NO-OP
    }

    @Override
    public final void onHideContents() {
        // NO-OP
    }

    @Override
    public final void onShowAll() {
        // NO-OP
    }

    public void setLastUpdatedContent(Object... values) {
        // NO-OP
    }

    @Override
    public void setLoadingContent(Object... values) {
        // NO-OP
    }

    @Override
    public void setPullContent(Object... values) {
        // NO-OP
    }

    @Override
    public void setRefreshingContent(Object... values) {
        // NO-OP
    }

    @Override
    public void setReleaseContent(Object... values) {
        // NO-OP
    }

    public void setTextTypeface(Typeface tf) {
        // NO-OP
    }

    @Override
    public void setUILayout(Context context, PullToRefreshBase.Mode ptrMode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, Object... values) {
        // Both branches inflate the same layout, so orientation only matters for the gravity and
        // the size below.
        switch (orientation) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.lockscreen_pull_to_refresh_header, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.lockscreen_pull_to_refresh_header, this);
                break;
        }

        // The casts require the layout to hold a FrameLayout with id innerLayout, and a TextView
        // and an ImageView inside it.
        innerLayout = (FrameLayout) findViewById(R.id.innerLayout);

        headerText = ((TextView) innerLayout.findViewById(R.id.headerText));
        headerImage = ((ImageView) innerLayout.findViewById(R.id.headerImage));

        // These are innerLayout's own params, so its parent must use FrameLayout params; the
        // gravity is written into this object in place.
        final FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();

        switch (mode) {
            case PULL_FROM_END:
                // A footer pins its content to the top edge when vertical or the left edge when
                // horizontal; the header case below uses bottom or right.
                imgLp.gravity = (orientation == PullToRefreshBase.Orientation.VERTICAL) ? Gravity.TOP : Gravity.LEFT;
                // Load in labels
                final String bottomLabel = context.getString(R.string.pull_to_refresh_lockscreen_bottom_label);
                releaseLabel = bottomLabel;
                refreshingLabel = bottomLabel;
                pullLabel = bottomLabel;
                /** you can change the text here! */
                headerText.setText(pullLabel);
                /** you can change the image here! */
                headerImage.setImageResource(R.drawable.pic_sx);
                break;
            case PULL_FROM_START:
            default:
                imgLp.gravity = (orientation == PullToRefreshBase.Orientation.VERTICAL) ? Gravity.BOTTOM : Gravity.RIGHT;
                final String label = context.getString(R.string.pull_to_refresh_lockscreen_head_label);
                releaseLabel = label;
                refreshingLabel = label;
                pullLabel = label;
                headerText.setText(pullLabel);
                headerImage.setImageResource(R.drawable.pic_jz);
                break;
        }
        // Try and get defined drawable from Attrs and use it as background
        if (attrs.hasValue(Styleables.Styleable.PullToRefresh_ptrHeaderBackground)) {
            Drawable imageDrawable = attrs.getDrawable(Styleables.Styleable.PullToRefresh_ptrHeaderBackground);
            if (null != imageDrawable) {
                ViewCompat.setBackground(this, imageDrawable);
            }
        }
    }

}
