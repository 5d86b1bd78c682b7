/*
 * Base for the views PullToRefreshBase shows above and below its content. The constructor stores
 * mode and orientation and then calls setUILayout with no extra values, so a subclass's views
 * exist before its own constructor body runs.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Header or footer of a PullToRefreshBase. The base calls onPullToRefresh while a pull is short of
 * getContentSize(), onReleaseToRefresh past it, onLoadingStart when the refresh starts and
 * onHideContents when it ends.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation orientation;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context);
        // Both fields are set before setUILayout so that a subclass's layout code can read them.
        this.mode = mode;
        this.orientation = orientation;
        // This call runs before subclass field initialisers, which overwrite any field that
        // setUILayout assigns if that field also has an initialiser.
        setUILayout(context, mode, orientation, attrs);
    }

    public abstract int getContentSize();

    public abstract void onLoadingStart(Object... values);

    public abstract void hideContents();

    public abstract void onPullToRefresh();

    public abstract void onShowContents();

    public abstract void onReleaseToRefresh();

    public abstract void onHideContents();

    public abstract void onShowAll();

    public abstract void setLoadingContent(Object... values);

    public abstract void setPullContent(Object... values);

    public abstract void setRefreshingContent(Object... values);

    public abstract void setReleaseContent(Object... values);

    public abstract void setUILayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs, Object... values);
}
