/*
 * Fragment base class that wraps the view from createContentView in a FrameLayout built once and
 * kept across view re-creation, and layers loading and failure overlays over it. The overlays are
 * inflated on first show, then raised and made visible by runnables posted to a Handler. The
 * failure view's reload button calls the abstract onRetry, so each subclass decides what to
 * reload.
 */
package com.baidu.dianjinlockscreen;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Host activity captured in onCreate; null before that point.
     */
    public Activity activity;
    /**
     * Built once in onCreateView; the subclass content is its first child and the overlays are
     * added above it.
     */
    private FrameLayout contentLayout;
    View loadingView;
    View failedView;
    private View.OnClickListener retryListener = new FragmentRetryListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame outlives onDestroyView, so a later onCreateView returns the same frame and
        // createContentView runs only once per fragment instance.
        if (contentLayout == null) {
            contentLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(createContentView(inflater), params);
        }
        return contentLayout;
    }

    protected abstract View createContentView(LayoutInflater inflater);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept frame from its old container, because adding a view that still has a
        // parent throws IllegalStateException when the frame is returned again.
        if (getView() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
    }

    public final void showLoading() {
        // Inflated once and added above the content, with its AnimationDrawable background started
        // (the cast requires one); later calls only re-show it.
        if (loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            loadingView = inflater.inflate(R.layout.base_dialog_progress, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(loadingView, params);
            ImageView loadImage = (ImageView) loadingView.findViewById(R.id.base_loading_view);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getBackground();
            animationDrawable.start();
        }
        new Handler().post(new FragmentLoadingRunnable(this));
    }

    /**
     * Hides without removing, so the next showLoading reuses the same view.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void showLoadFailed() {
        // Inflated once, with its reload button routed to onRetry through retryListener.
        if (failedView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            failedView = inflater.inflate(R.layout.base_load_failed, null);
            failedView.findViewById(R.id.reload).setOnClickListener(retryListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(failedView, params);
        }
        new Handler().post(new FragmentFailedRunnable(this));
    }

    /**
     * Invoked when the failure view's reload button is tapped.
     */
    public abstract void onRetry();

    public final void hideLoadFailed() {
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }
}
