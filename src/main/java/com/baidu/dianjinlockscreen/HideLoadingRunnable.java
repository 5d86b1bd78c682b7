/*
 * Posted 500 ms after BaseWebActivity.onProgressChanged reports 100, to hide the loading overlay.
 */
package com.baidu.dianjinlockscreen;

final class HideLoadingRunnable implements Runnable {
    final BaseWebActivity activity;

    HideLoadingRunnable(BaseWebActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    @Override
    public final void run() {
        activity.hideLoading();
    }
}
