/*
 * Turns each ActiveBean into a full-size ImageView page for the looping banner pager, and reports
 * page clicks back as the bean. createView makes a bare view. bindView resets it to a white,
 * padded placeholder and starts an async load of bean.bg, and ImageLoadCallback later swaps in the
 * bitmap. The bean is stored on the view under the banner_tag key so onClick can hand it back.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.library.util.DensityUtils;
import com.norvania.locksreen.provider.bean.ActiveBean;

/**
 * banner 适配器
 */
public class AutoFlingBannerAdapter extends AutoFlingPagerAdapter implements View.OnClickListener {

  /**
   * Set by createView and read by bindView and ImageLoadCallback. SimplePagerAdapter only recycles
   * views it first created, so a bind always follows at least one createView.
   */
  Context context;
  /**
   * 监听banner点击
   */
  private OnItemClickListener listener;

  public AutoFlingBannerAdapter(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    if (listener != null) {
      ActiveBean activeBean = (ActiveBean) view.getTag(R.id.banner_tag);
      listener.onItemClick(activeBean);
    }
  }

  @Override
  public final View createView(Context context) {
    this.context = context;
    ImageView imageView = new ImageView(context);
    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    return imageView;
  }

  @Override
  public final void bindView(Object item, View view) {

    ActiveBean bean = (ActiveBean) item;
    ImageView imageView = (ImageView) view;
    imageView.setTag(R.id.banner_tag, bean);
    // Reset on every bind because a recycled view may still have the FIT_XY, unpadded state left
    // by a successful load.
    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    imageView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setPadding(0,
            (int) DensityUtils.dip2px(context, 50),
            0,
            (int) DensityUtils.dip2px(context, 50));
    imageView.setImageResource(R.drawable.default_img);
    imageView.setOnClickListener(this);
    if (bean != null && bean.bg != null) {
      ImageLoader.getInstance().display(bean.bg.toString(), imageView, new ImageLoadCallback(this));
    }
  }
}
