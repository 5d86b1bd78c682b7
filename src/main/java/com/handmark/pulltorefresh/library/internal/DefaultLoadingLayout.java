/*
 * Builds its views in setUILayout, which the LoadingLayout constructor calls, and then maps the
 * base class's callbacks onto label changes and onto abstract hooks that subclasses fill in. The
 * pull, release and refreshing callbacks each set the pull label to the text stored by the
 * matching set...Content method before calling the hook. When the default drawable is an
 * AnimationDrawable, starting that animation takes the place of the refreshing hook.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loading layout built in code: a column of image, header text, pull label (showing the pull,
 * release or refreshing text) and sub-header. Subclasses move the image in pullToRefresh,
 * releaseToRefresh, refreshing and reset.
 */
public abstract class DefaultLoadingLayout extends LoadingLayout {

    /**
     * Assigned only after the super constructor returns, so it is still null while setUILayout
     * runs, and also during the reset and onLoadingDrawableSet calls it makes.
     */
    protected final Interpolator interpolator = new LinearInterpolator();

    // Set by setUILayout, which runs inside the super constructor: an initializer here would
    // overwrite them afterwards.
    protected ImageView headerImage;
    protected TextView headerText;
    protected TextView pullLabel;
    protected TextView subHeaderText;
    /**
     * True when the default drawable is an AnimationDrawable; onLoadingStart then starts that
     * animation instead of calling refreshing().
     */
    protected boolean animating;

    /**
     * Label texts for the three states; each stays null until its set...Content method is called.
     */
    protected CharSequence pullText;
    protected CharSequence refreshingText;
    protected CharSequence releaseText;

    public DefaultLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void pullToRefresh();

    protected abstract void refreshing();

    protected abstract void releaseToRefresh();

    protected abstract void reset();

    protected void onLabelSet(CharSequence label) {
        // The sub-header is the text that setLoadingContent changes; override this to show the
        // label elsewhere.
        subHeaderText.setText(label);
    }

    @Override
    public int getContentSize() {
        // The whole layout's height (its width when horizontal) is the threshold PullToRefreshBase
        // compares the pull distance against, and also the scroll it holds while refreshing.
        return orientation == PullToRefreshBase.Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    @Override
    public void onPullToRefresh() {
        pullLabel.setText(pullText);
        pullToRefresh();
    }

    @Override
    public void onReleaseToRefresh() {
        pullLabel.setText(releaseText);
        releaseToRefresh();
    }

    @Override
    public void onLoadingStart(Object... values) {
        pullLabel.setText(refreshingText);
        if (animating) {
            ((AnimationDrawable) headerImage.getDrawable()).start();
        } else {
            refreshing();
        }
    }

    @Override
    public void onShowContents() {
        pullLabel.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingContent(Object... values) {
        // Each content setter reads only values[0], which must be a CharSequence; a call with no
        // values throws ArrayIndexOutOfBoundsException.
        onLabelSet((CharSequence) values[0]);
    }

    @Override
    public void setPullContent(Object... values) {
        pullText = (CharSequence) values[0];
    }

    @Override
    public void setRefreshingContent(Object... values) {
        refreshingText = (CharSequence) values[0];
    }

    @Override
    public void setReleaseContent(Object... values) {
        releaseText = (CharSequence) values[0];
    }

    @Override
    public void setUILayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs, Object... values) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        headerImage = new ImageView(context);
        headerText = new TextView(context);
        pullLabel = new TextView(context);
        subHeaderText = new TextView(context);
        column.addView(headerImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        column.addView(headerText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        column.addView(pullLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        column.addView(subHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The column sits at the edge that meets the refreshable view.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mode == PullToRefreshBase.Mode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.TOP));

        // getDefaultDrawableResId runs during the super constructor, so a subclass's
        // implementation must not depend on that subclass's fields.
        Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
        headerImage.setImageDrawable(drawable);
        animating = drawable instanceof AnimationDrawable;
        onLoadingDrawableSet(drawable);
        // Puts the subclass into its idle look before the layout is first shown.
        reset();
    }
}
