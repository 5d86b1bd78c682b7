/*
 * Listener on the ProgressButton's inner button that forwards each click to the ProgressButton's
 * current listener with the inner button as the view; with none set, clicks are ignored.
 */
package com.baidu.dianjinlockscreen.customview;

import android.view.View;

final class ProgressButtonClickRelay implements View.OnClickListener {
    final ProgressButton progressButton;

    ProgressButtonClickRelay(ProgressButton progressButton) {
        this.progressButton = progressButton;
    }

    @Override
    public final void onClick(View view) {
        if (null != progressButton.clickListener) {
            progressButton.clickListener.onClick(progressButton.downloadButton);
        }
    }
}
