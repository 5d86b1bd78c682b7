/*
 * Confirms a crop: it clips the bitmap from the activity's clip layout and saves it through
 * ClipImageActivity. It returns the saved path to the caller under the "image_url" extra with
 * RESULT_OK, then closes the activity.
 */
package com.baidu.dianjinlockscreen.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

final class ConfirmClipClickListener implements View.OnClickListener{
    final ClipImageActivity activity;

    ConfirmClipClickListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
        public final void onClick(View v) {
            Bitmap bitmap = activity.clipLayout.clip();
            String saveToPath = ClipImageActivity.saveClippedBitmap(activity, bitmap);
            // An empty or null path means the save failed; the activity then stays open and no
            // result is set.
            if (!TextUtils.isEmpty(saveToPath)) {
                Intent intent = new Intent();
                intent.putExtra("image_url", saveToPath);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
}
