/*
 * A PagerAdapter whose page objects are the page views themselves. Views removed by the pager go
 * into a pool and are rebound to new positions instead of being created again.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * PagerAdapter 的封装，回收并复用移除的页面
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {
  protected List<T> items;
  private List<View> recycledViews = new LinkedList<View>();

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return instantiateView(container, position);
  }

  @Override
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {

    // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all current pages, so each
    // rebind goes through the recycle pool.
    return PagerAdapter.POSITION_NONE;
  }

  public View instantiateView(ViewGroup container, int position) {

    View view;
    // Reuses the oldest pooled view if there is one; a new view is created only when the pool is
    // empty.
    if (recycledViews.size() == 0) {
      view = createView(container.getContext());
    } else {
      view = recycledViews.remove(0);
    }
    // With no items, the view is bound to null.
    bindView(this.items != null ? this.items.get(position) : null, view);
    if (view != null) {
      container.addView(view);
    }
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {

    ((ViewPager) container).removeView((View) object);

    recycledViews.add((View) object);
  }

  /**
   * 填充数据
   *
   * @param items 条目列表
   */
  public final void setItems(List<T> items) {
    // A null or empty list is ignored, and the previous items stay bound.
    if (items != null && !items.isEmpty()) {
      this.items = items;
      this.notifyDataSetChanged();
    }
  }

  public abstract View createView(Context context);

  public abstract void bindView(T item, View view);

}
