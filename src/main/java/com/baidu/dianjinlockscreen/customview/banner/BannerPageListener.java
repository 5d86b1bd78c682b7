/*
 * Maps the pager's virtual page position to a real item index and marks that dot as selected; for
 * example, with 4 items page 10 selects dot 2. Scroll callbacks are ignored.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.support.v4.view.ViewPager;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
  final Banner banner;

  BannerPageListener(Banner banner) {
    this.banner = banner;
  }

  @Override
  public final void onPageSelected(int position) {
    if (banner.adapter != null) {
      position = position % banner.adapter.getRealCount();
      banner.indicator.setSeletion(position);
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }
}
