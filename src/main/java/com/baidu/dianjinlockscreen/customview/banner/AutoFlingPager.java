/*
 * A ViewPager that pages itself on a timer and decides whether a touch is its own horizontal swipe
 * or belongs to a vertically scrolling parent. scheduleNext posts a delayed message, and
 * AutoFlingHandler turns that message into a page advance before calling scheduleNext again.
 * Attaching to and detaching from the window pause and resume this loop. dispatchTouchEvent casts
 * the adapter to AutoFlingBannerAdapter, so an adapter of that type must be set before any touch
 * arrives. With one item, the pager consumes every event itself and turns a short tap into a click
 * on the first child.
 */
package com.baidu.dianjinlockscreen.customview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * banner  viewpager
 */
public class AutoFlingPager extends ViewPager {

  private final int pageOffset = 0;
  /**
   * 自动滚动Handler
   */
  private Handler handler;
  /**
   * 累计的X轴滑动距离
   */
  private float sumDx;
  /**
   * 累计的Y轴滑动距离
   */
  private float sumDy;

  private float downX;

  private float downY;
  /**
   * 换页的时间间隔，ms
   */
  private int autoFlingInterval = 3000;

  public AutoFlingPager(Context context) {
    super(context);
    this.context = context;
  }

  Context context;

  public AutoFlingPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public void setAutoFlingTime(int time) {
    this.autoFlingInterval = time;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  public void setDuration(int duration) {
    Field mScroller = null;
    try {
      // Replaces ViewPager's private scroller with one that has a fixed duration, so every
      // animated page change, auto-fling included, takes duration ms. If reflection fails, the
      // stack trace is printed and the default scroller stays in place.
      mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);

      FixedDurationScroller scroller = new FixedDurationScroller(
              getContext());
      scroller.setDuration(duration);
      mScroller.set(this, scroller);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 延迟 autoFlingInterval 毫秒后切换到下一个页面
   */
  public final void scheduleNext() {
    // Removing any pending tick first keeps at most one tick queued, so each call from a touch
    // move pushes the next automatic page change back by a full interval.
    if (handler != null) {
      handler.removeMessages(0);
    }
    if (handler == null) {
      handler = new AutoFlingHandler(this);
    }


    Message msg = handler.obtainMessage(0);
    handler.sendMessageDelayed(msg, autoFlingInterval);
  }

  /**
   * Auto-fling, once started, stops while the view is off the window and goes on when it is back.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (handler != null) {
      scheduleNext();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (handler != null) {
      handler.removeMessages(0);
    }
    super.onDetachedFromWindow();
  }


  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    AutoFlingBannerAdapter adapter = (AutoFlingBannerAdapter) getAdapter();
    //只有一个item 时单独处理滑动和点击事件
    if (adapter.getRealCount() > 1) {
      //不是单个元素的情况

      //互斥滚动事件，这里我们选择区分banner 的滚动和点击事件
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {

        sumDy = sumDx = 0;
        downX = ev.getX();
        downY = ev.getY();
      } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        float x = ev.getX();
        float y = ev.getY();
        // These distances are measured from the last accepted point, which is reset below only
        // after a move passes the threshold.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        //位移较小时交给onInterceptTouchEvent处理
        if (dx <= 5 || dy <= 5) {
          // Such a move is not dispatched to the pager; only ViewPager's intercept result is
          // returned.
          return super.onInterceptTouchEvent(ev);
        }

        sumDx = sumDx + dx;
        sumDy = sumDy + dy;
        downX = x;
        downY = y;

        // If horizontal travel is at least equal to vertical travel, the parent is kept from
        // intercepting; otherwise the parent may take the gesture. In both cases the auto-fling
        // timer restarts.
        if (sumDx >= sumDy) {
          //滚动事件通知父容器不要处理
          getParent().requestDisallowInterceptTouchEvent(true);
          scheduleNext();
        } else {
          //纵向滑动交给父容器处理
          getParent().requestDisallowInterceptTouchEvent(false);
          scheduleNext();
        }


      }

      return super.dispatchTouchEvent(ev);
    } else {

      //只有一个元素时的滚动判断
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {

        sumDy = sumDx = 0;
        downX = ev.getX();
        downY = ev.getY();
      } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        float x = ev.getX();
        float y = ev.getY();

        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);

        // In this branch downX/downY stay at the ACTION_DOWN point, so each move adds its whole
        // distance from that point to the sums.
        sumDx = sumDx + dx;
        sumDy = sumDy + dy;

        if (sumDx >= sumDy) {
          //滚动事件通知父容器不要处理
          getParent().requestDisallowInterceptTouchEvent(true);
        }

        // A move over 5 px on both axes is consumed here; a smaller one returns the intercept
        // result.
        if (dx > 5 && dy > 5) {
          return true;
        }
        return super.onInterceptTouchEvent(ev);

      } else if (ev.getAction() == MotionEvent.ACTION_UP) {

        float x = ev.getX();
        float y = ev.getY();

        // downX/downY never move in this branch, so this is the distance from ACTION_DOWN. Within
        // 5 px on both axes, the up counts as a click on the first child.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        //移动距离较小时视为点击
        if ((dx <= 5 && dy <= 5) && getChildAt(0) != null) {
          adapter.onClick(getChildAt(0));
        }

      }

      // Every event in the single-item branch is consumed here, so the page itself never receives
      // touches.
      return true;

    }
  }

}
