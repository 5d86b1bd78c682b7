/*
 * A Scroller whose every scroll runs for one set duration, which is 2000 ms until setDuration
 * changes it.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 去修改ViewPager的滑动时长
 */
public final class FixedDurationScroller extends Scroller {
  private int duration = 2000;

  public FixedDurationScroller(Context context) {
    super(context);
  }

  public final void setDuration(int duration) {
    this.duration = duration;
  }

  @Override
  public final void startScroll(int startX, int startY, int dx, int dy) {
    super.startScroll(startX, startY, dx, dy, duration);
  }

  @Override
  public final void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
    // The duration ViewPager computes is ignored, and the configured value is used instead.
    super.startScroll(startX, startY, dx, dy, this.duration);
  }
}
