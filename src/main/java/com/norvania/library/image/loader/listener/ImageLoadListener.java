package com.norvania.library.image.loader.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.norvania.library.image.loader.ImageLoadTask;

/**
 * Two sets of names for one listener: onLoadStart/onLoadFailed/onLoadCancelled/onLoadComplete and
 * onLoadingStarted/onLoadingFailed/onLoadingCancelled/onLoadingComplete. The loader's calls reach
 * both sets; an implementation overrides the set it uses.
 */
public interface ImageLoadListener extends ImageLoadTask.Listener {

    @Override
    default void onLoadStart(View view) {
        onLoadingStarted(view);
    }

    @Override
    default void onLoadFailed(View view) {
        onLoadingFailed(view);
    }

    @Override
    default void onLoadSuccess(View view, Bitmap bitmap) {
        onLoadComplete(view, bitmap);
        onLoadingComplete(view, bitmap);
    }

    @Override
    default void onLoadCancel(View view) {
        onLoadCancelled(view);
        onLoadingCancelled(view);
    }

    default void onLoadCancelled(View view) {
    }

    default void onLoadComplete(View view, Bitmap bitmap) {
    }

    default void onLoadingStarted(View view) {
    }

    default void onLoadingFailed(View view) {
    }

    default void onLoadingCancelled(View view) {
    }

    default void onLoadingComplete(View view, Bitmap bitmap) {
    }
}
