/*
 * On every adapter data change, shows or hides the dot row based on the item count and resets the
 * indicator to that many dots, with the first one selected.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.database.DataSetObserver;

final class BannerDataObserver extends DataSetObserver {
  final Banner banner;

  BannerDataObserver(Banner banner) {
    super();
    this.banner = banner;
  }

  @Override
  public final void onChanged() {
    banner.setSingleItemLayout();
    banner.indicator.setCount(banner.adapter.getRealCount());
  }
}
