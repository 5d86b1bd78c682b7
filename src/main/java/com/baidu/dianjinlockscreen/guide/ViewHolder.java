/*
 * Caches one ad row's views; the list keeps it as a row tag, and the detail screen holds it as a
 * local.
 */
package com.baidu.dianjinlockscreen.guide;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	ImageView image;
	TextView title;
	ImageView gameIcon;
	TextView downloadNum;
	ImageView downloadIcon;
	TextView titleContent;
	TextView money;
	TextView content;
}
