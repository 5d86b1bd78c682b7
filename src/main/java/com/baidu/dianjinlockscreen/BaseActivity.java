/*
 * Base screen that wraps every subclass layout in a shared frame. onCreate installs base_layout,
 * which has a header (title, left icon, optional right icon) and a content FrameLayout, and the
 * setContentView overrides put subclass views into that frame at index 0. Loading and failure
 * overlays are inflated into the same frame on first use. Each later show raises and reveals them
 * through a runnable posted to a Handler, so they sit above the content. The failure view's reload
 * button calls retryLoading, which shows loading and hides the failure view.
 */
package com.baidu.dianjinlockscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
    /**
     * Frame inside base_layout that holds the subclass content and both overlays; it is set in
     * onCreate, so setContentView and the overlay methods need super.onCreate to have run first.
     */
    private FrameLayout contentLayout;
    /**
     * Package-visible so ShowLoadingRunnable can read it; null until showLoading first runs, then
     * reused.
     */
    View loadingView;
    /**
     * Package-visible for ShowFailedRunnable; null until showLoadFailed first runs, then reused.
     */
    View failedView;
    private View.OnClickListener retryListener = new RetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Calls super directly so base_layout becomes the real window content, bypassing this
        // class's overrides, which insert into contentLayout instead.
        super.setContentView(R.layout.base_layout);
        contentLayout = (FrameLayout) findViewById(R.id.content_fl);
        findViewById(R.id.left_iv).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, then added at full size by the View overload.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the content below any overlays already added to the frame.
        contentLayout.addView(view, 0, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Example: old content plus loading and failure overlays make 3 children, so the old
        // content at index 0 is removed before the new view takes its place; with 2 children the
        // new view is simply added.
        if (contentLayout.getChildCount() >= 3) {
            contentLayout.removeViewAt(0);
        }
        contentLayout.addView(view, 0, params);
    }

    public final void hideHeader() {
        findViewById(R.id.head_rl).setVisibility(View.GONE);
    }

    public final void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        // getString throws for an unknown id; an empty string leaves the current header title as
        // it is.
        CharSequence title = getString(titleId);
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(String.valueOf(title));
        }
    }

    /**
     * Shows the header's right icon with the delete drawable and returns it, so the caller can
     * attach its own click listener.
     */
    public final ImageView showRightButton() {
        ImageView rightIV = (ImageView) findViewById(R.id.activity_right_iv);
        rightIV.setImageResource(R.drawable.icon_delete);
        rightIV.setVisibility(View.VISIBLE);
        return rightIV;
    }

    public final void showLoading() {
        // The first call inflates the overlay, adds it on top of the frame and starts its frame
        // animation; later calls only re-show the existing view.
        if (loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            loadingView = inflater.inflate(R.layout.base_dialog_progress, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(loadingView, params);
            ImageView loadImage = (ImageView) loadingView.findViewById(R.id.base_loading_view);
            // The cast requires base_loading_view to have an AnimationDrawable background.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getBackground();
            animationDrawable.start();
        }
        (new Handler()).post(new ShowLoadingRunnable(this));
    }

    /**
     * Only hides the overlay; it stays in the frame so the next showLoading can re-show it.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showLoadFailed() {
        // Built the same way as the loading view, with its reload button wired to retryListener.
        if (failedView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            failedView = inflater.inflate(R.layout.base_load_failed, null);
            failedView.findViewById(R.id.reload).setOnClickListener(retryListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(failedView, params);
        }
        (new Handler()).post(new ShowFailedRunnable(this));
    }

    /**
     * Requests the loading overlay first, then hides the failure view; BaseWebActivity overrides
     * this to reload the page as well.
     */
    public void retryLoading() {
        showLoading();
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }
}
