/*
 * Builds a header whose image stays hidden while its label shows at rest, appears in place of the
 * label while pulling, flips half a turn at the release point and flips back if the pull retreats.
 * The constructor prepares the two flips and the labels, onLoadingDrawableSet turns the static
 * image by mode and orientation, and the state callbacks swap visibility between image and text.
 * Two flags, showSubHeader and showHeaderImgTxt, are cleared for end-side layouts and then steer
 * the show and hide callbacks.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * Loading layout that rotates its header image when the pull reaches the
 * release point, with the image turned to match the pull direction and
 * orientation.
 */
public class TianTianDianJinLoadingLayout extends DefaultLoadingLayout {

    /**
     * The animations rotating the header image away from and back to its initial position
     */
    private final Animation rotateDown, rotateUp;

    /**
     * Constructor
     *
     * @param context
     * @param mode              Either PULL_FROM_START or PULL_FROM_END
     * @param scrollDirection   Either horizontal or vertical
     * @param attrs             TypedArray with any extra XML attributes
     */
    public TianTianDianJinLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Start-side flips go to -180 degrees and end-side flips to 180; rotateUp runs from 0 to
        // this angle and rotateDown runs back to 0.
        final int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        rotateUp = new RotateAnimation(0.0f, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(150);
        // Fill-after keeps the image at the final angle once the 150 ms animation ends, until
        // clearAnimation is called.
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(rotateAngle, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(150);
        rotateDown.setFillAfter(true);

        setPullContent(context.getString(R.string.pull_to_refresh_pull_label2));
        setRefreshingContent(context.getString(R.string.pull_to_refresh_refreshing_label2));
        setReleaseContent(context.getString(R.string.pull_to_refresh_release_label2));

        // End-side layouts clear both flags, so later callbacks stop showing their sub-header, and
        // onHideContents stops showing the header image or restoring the pull text.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            setSubHeaderGone();
            setHeaderImgTxtGone();
        }
    }

    @Override
    protected final int getDefaultDrawableResId() {
        return R.drawable.default_ptr_flip;
    }

    @Override
    protected final void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            final int dHeight = imageDrawable.getIntrinsicHeight();
            final int dWidth = imageDrawable.getIntrinsicWidth();

            /*
             * We need to set the width/height of the ImageView so that it is
             * square with each side the size of the largest drawable dimension.
             * This is so that it doesn't clip when rotated.
             */
            ViewGroup.LayoutParams lp = headerImage.getLayoutParams();
            // For a 40 by 60 drawable the view becomes 60 by 60, and the translate below shifts
            // the image by (10, 0) to centre it.
            lp.width = lp.height = Math.max(dHeight, dWidth);
            headerImage.requestLayout();

            /*
             * Now we need to set the Matrix so that the image is centered
			 * within the ImageView
			 */
            headerImage.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
            float degree = 0f;
            // Start-side vertical stays at 0 degrees, end-side vertical turns 180, end-side
            // horizontal 90 and start-side horizontal 270; any other mode keeps 0.
            switch (mode) {
                case PULL_FROM_END:
                    degree = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90f : 180f;
                    break;
                case PULL_FROM_START:
                    degree = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 270f : 0;
                    break;
            }
            // Rotating about the square's centre keeps the image inside the view for each of these
            // angles.
            matrix.postRotate(degree, lp.width / 2f, lp.height / 2f);
            headerImage.setImageMatrix(matrix);
        }
    }

    /**
     * Left empty so the image does not follow the pull distance; only the release point triggers a
     * flip.
     */
    @Override
    protected final void onPull(float scaleOfLayout) {
        // NO-OP
    }

    @Override
    protected final void pullToRefresh() {
        // Flips back only if rotateUp is the image's current animation, that is, after
        // releaseToRefresh ran, so a pull that never reached the release point does not animate.
        if (rotateUp == headerImage.getAnimation()) {
            headerImage.startAnimation(rotateDown);
        }
        headerImage.setVisibility(View.VISIBLE);
        headerText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void refreshing() {
        // Clearing the animation drops the filled-after angle, so the image returns to its matrix
        // orientation; the image is made visible only for start-side layouts.
        headerImage.clearAnimation();
        headerText.setVisibility(View.INVISIBLE);
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            headerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void releaseToRefresh() {
        headerImage.startAnimation(rotateUp);
    }

    @Override
    protected final void reset() {
        headerImage.clearAnimation();
        headerImage.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideContents() {
        // The sub-header is hidden only while showSubHeader is set; once it is cleared, its
        // visibility stays as the other callbacks left it.
        if (pullLabel.getVisibility() == View.VISIBLE) {
            pullLabel.setVisibility(View.INVISIBLE);
        }
        if (headerText.getVisibility() == View.VISIBLE) {
            headerText.setVisibility(View.INVISIBLE);
        }
        if (headerImage.getVisibility() == View.VISIBLE) {
            headerImage.setVisibility(View.INVISIBLE);
        }
        if (subHeaderText.getVisibility() == View.VISIBLE && showSubHeader) {
            subHeaderText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onShowContents() {
        super.onShowContents();
        if (null != subHeaderText) {
            if (!showSubHeader) {
                subHeaderText.setVisibility(View.GONE);
            } else {
                subHeaderText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onHideContents() {
        // pullLabel here is a view; with showHeaderImgTxt cleared, its tag is cleared instead of
        // restoring pullText.
        if (null != pullLabel) {
            if (showHeaderImgTxt) {
                pullLabel.setText(pullText);
            } else {
                pullLabel.setTag(null);
            }
        }
        if (showHeaderImgTxt) {
            headerImage.setVisibility(View.VISIBLE);
        }
        // When animating is set, the image's drawable must be an AnimationDrawable or the cast
        // throws; otherwise the refreshing state is applied.
        if (animating) {
            ((AnimationDrawable) headerImage.getDrawable()).stop();
        } else {
            refreshing();
        }
        if (null != subHeaderText) {
            // An empty sub-header is always hidden; a non-empty one is shown only when
            // showSubHeader is set and is otherwise left as is.
            if (TextUtils.isEmpty(subHeaderText.getText())) {
                subHeaderText.setVisibility(View.GONE);
            } else {
                if (showSubHeader) {
                    subHeaderText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onShowAll() {
        // Only INVISIBLE views are restored, so a view set to GONE stays hidden; the sub-header
        // also needs showSubHeader.
        if (android.view.View.INVISIBLE == pullLabel.getVisibility()) {
            pullLabel.setVisibility(android.view.View.VISIBLE);
        }
        if (android.view.View.INVISIBLE == headerText.getVisibility()) {
            headerText.setVisibility(android.view.View.VISIBLE);
        }
        if (android.view.View.INVISIBLE == headerImage.getVisibility()) {
            headerImage.setVisibility(android.view.View.VISIBLE);
        }
        if (android.view.View.INVISIBLE == subHeaderText.getVisibility()) {
            if (showSubHeader) {
                subHeaderText.setVisibility(android.view.View.VISIBLE);
            }
        }
    }

    @Override
    protected final void onLabelSet(CharSequence label) {
        super.onLabelSet(label);
        if (null != subHeaderText) {
            if (showSubHeader) {
                subHeaderText.setVisibility(View.VISIBLE);
            } else {
                subHeaderText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initializers run after the superclass constructor but before the constructor body, so
     * the setters called there are not overwritten by these defaults.
     */
    private boolean showSubHeader = true;
    private boolean showHeaderImgTxt = true;

    /**
     * Changes only the text; visibility is settled by the next show, hide or label callback.
     */
    public void setSubTextContent(CharSequence label) {
        subHeaderText.setText(label);
    }

    /**
     * Clears a flag that later callbacks read; no view changes until one of them runs.
     */
    public void setSubHeaderGone() {
        showSubHeader = false;
    }

    public void setHeaderImgTxtGone() {
        showHeaderImgTxt = false;
    }
}
