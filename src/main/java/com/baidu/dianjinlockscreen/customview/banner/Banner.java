/*
 * A composite banner that inflates a layout holding an AutoFlingPager and a dot indicator and
 * keeps the two in step. Page selections reach the indicator through BannerPageListener. Adapter
 * data changes reach it through BannerDataObserver, which shows or hides the dot row and resets
 * the dot count. setAdapter must run before setSingleItemLayout, and automatic paging starts only
 * when startAutoFling is called.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.dianjinlockscreen.R;

/**
 * banner 组件
 */
public class Banner extends LinearLayout {

  AutoFlingPagerAdapter<?> adapter;

  GalleryIndicator indicator;

  /**
   * Page-change animation length in ms, applied to the pager on creation; setDuration replaces it
   * for one instance.
   */
  private static int defaultDuration = 1000;

  private AutoFlingPager pager;

  private RelativeLayout indicatorLayout;

  public Banner(Context context) {
    super(context);
    initView();
  }

  public Banner(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    // Clicks are forwarded to the pager, not registered on this layout.
    pager.setOnClickListener(l);
  }

  public enum Alignment {
    LEFT, RIGHT, CENTER
  }

  public void setAdapter(AutoFlingPagerAdapter<?> adapter) {
    this.adapter = adapter;
    pager.setAdapter(adapter);
    // This notify runs before the observer below is registered, so the indicator keeps the count
    // from its XML attribute until the adapter next reports a change.
    adapter.notifyDataSetChanged();

    setSingleItemLayout();
    adapter.registerDataSetObserver(new BannerDataObserver(this));
  }

  /**
   * 是否需要显示小圆点 如果只有一个item 那么不显示 小圆点
   */
  public void setSingleItemLayout() {
    if (adapter.getRealCount() <= 1) {

      indicatorLayout.setVisibility(View.GONE);
    } else {
      indicatorLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setDuration(int duration) {
    pager.setDuration(duration);
  }


  public final void startAutoFling() {
    // Posts the first tick, so the pager's interval (3000 ms unless changed) passes before the
    // first page change.
    pager.scheduleNext();
  }

  private void initView() {
    LayoutInflater.from(this.getContext()).inflate(R.layout.customview_banner, this, true);
    pager = (AutoFlingPager) findViewById(R.id.auto_fling_pager);
    pager.setOnPageChangeListener(new BannerPageListener(this));
    pager.setDuration(defaultDuration);
    indicator = (GalleryIndicator) findViewById(R.id.indicator);
    indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
  }

  /**
   * 设置标题可见性
   *
   * @param titleVisibility
   */
  public void setTitleVisibility(int titleVisibility) {
    ViewGroup.LayoutParams pl = indicator.getLayoutParams();
    if (titleVisibility == View.VISIBLE) {

      // 100 dp wide when the title is visible; otherwise the indicator spans the whole row.
      pl.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getContext().getResources().getDisplayMetrics());
    } else {

      pl.width = LayoutParams.MATCH_PARENT;
    }
    indicator.setLayoutParams(pl);
  }

  /**
   * 设置小圆点的位置
   *
   * @param alignment
   */
  public final void setIndicatorAlignment(Banner.Alignment alignment) {
    // Right alignment is the fallback for a null alignment.
    int align = RelativeLayout.ALIGN_PARENT_RIGHT;
    if (Alignment.LEFT == alignment) {
      align = RelativeLayout.ALIGN_PARENT_LEFT;
    } else if (Alignment.RIGHT == alignment) {
      align = RelativeLayout.ALIGN_PARENT_RIGHT;
    } else if (Alignment.CENTER == alignment) {
      align = RelativeLayout.CENTER_IN_PARENT;
    }

    //小圆点宽度固定为100dp
    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getContext().getResources().getDisplayMetrics());
    RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
    // The indicator is also centered vertically in its row, in addition to the horizontal rule.
    pl.addRule(align, RelativeLayout.TRUE);
    pl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    indicator.setLayoutParams(pl);

    //小圆点所在布局的高度固定为30dp，背景透明
    int heigth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getContext().getResources().getDisplayMetrics());
    indicatorLayout.getLayoutParams().height = heigth;
    indicatorLayout.setBackgroundColor(Color.TRANSPARENT);
  }
}
