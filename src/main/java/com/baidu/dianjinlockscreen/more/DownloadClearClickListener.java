/*
 * Handles taps on the download screen's right header button by showing a yes/no dialog that asks
 * whether to clear every download entry. Yes goes to ClearConfirmListener, which empties the
 * adapter. No goes to ClearCancelListener, which only closes the dialog.
 */
package com.baidu.dianjinlockscreen.more;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.dianjinlockscreen.R;

final class DownloadClearClickListener implements View.OnClickListener {
    final MyDownLoadActivity activity;

    DownloadClearClickListener(MyDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When the list is empty, no dialog is shown.
        if (activity.adapter.getCount() > 0) {
            Context context = activity;
            String message = activity.getString(R.string.more_mydownload_toast1);
            ClearConfirmListener positiveListener = new ClearConfirmListener(this);
            ClearCancelListener negativeListener = new ClearCancelListener(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The empty-string check is always true, so the title is always set to an empty
            // string.
            if (TextUtils.isEmpty("")) {
                builder.setTitle("");
            }
            builder.setMessage(message);
            // A null text always counts as empty, so both buttons always use the yes and no string
            // resources.
            if (!TextUtils.isEmpty((CharSequence) null)) {
                builder.setPositiveButton((CharSequence) null, positiveListener);
            } else {
                builder.setPositiveButton(context.getString(R.string.yes), positiveListener);
            }
            if (!TextUtils.isEmpty((CharSequence) null)) {
                builder.setNegativeButton((CharSequence) null, negativeListener);
            } else {
                builder.setNegativeButton(context.getString(R.string.no), negativeListener);
            }
            builder.show();
        }
    }
}
