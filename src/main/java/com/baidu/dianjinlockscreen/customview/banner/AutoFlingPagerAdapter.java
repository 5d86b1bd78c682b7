/*
 * Makes a finite item list look endless by reporting a very large page count and mapping each page
 * position back onto a real item index.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * 实现若干页面的循环滚动
 */
public abstract class AutoFlingPagerAdapter<T> extends SimplePagerAdapter<T> {

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return instantiateView(container, position);
  }

  /**
   * 实现循环滚动
   */
  @Override
  public int getCount() {
    return this.items != null ? Integer.MAX_VALUE : 1;
  }

  /**
   * 获取元素数量
   *
   * @return 元素数量，0为空
   */
  public final int getRealCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public final View instantiateView(ViewGroup container, int position) {
    // For example, with 3 items position 7 binds item 1; with no items every position binds index
    // 0.
    return super.instantiateView(container, getRealCount() == 0 ? 0 : position % getRealCount());
  }

}
