/*
 * Caches the child views of one download row so DownLoadAdapter looks them up only when the row is
 * first inflated.
 */
package com.baidu.dianjinlockscreen.more;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DownloadViewHolder {
    LinearLayout container;
    ImageView iconImage;
    TextView titleText;
    ImageView gameIcon;
    ImageView downloadIcon;
    TextView sizeText;
    TextView downloadText;
}
