/*
 * Moves the banner pager forward one page on each tick, then queues the next tick through
 * scheduleNext.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.os.Handler;
import android.os.Message;

final class AutoFlingHandler extends Handler {
  final AutoFlingPager pager;

  AutoFlingHandler(AutoFlingPager pager) {
    super();
    this.pager = pager;
  }

  @Override
  public final void handleMessage(Message message) {
    AutoFlingPagerAdapter adapter = (AutoFlingPagerAdapter) pager.getAdapter();
    if (adapter.getRealCount() > 0) {
      int index = pager.getCurrentItem();
      // 1 % realCount is 1 for two or more items and 0 for one, so the timer never moves a
      // single-item banner.
      index = 1 % adapter.getRealCount() + index;
      if (index != pager.getCurrentItem()) {
        pager.setCurrentItem(index);
      }
    }
    pager.scheduleNext();
  }
}
