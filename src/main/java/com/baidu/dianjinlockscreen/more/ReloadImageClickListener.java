/*
 * Closes the crop screen with RESULT_OK and the fixed value "reload_image" under "image_url", in
 * place of a saved file path.
 */
package com.baidu.dianjinlockscreen.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ReloadImageClickListener implements View.OnClickListener{
    final ClipImageActivity activity;

    ReloadImageClickListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("image_url", "reload_image");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
