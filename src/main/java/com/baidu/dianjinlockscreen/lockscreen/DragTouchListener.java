/*
 * Lets a view be dragged by the finger while the whole view stays on screen, and tells a subclass
 * whether the drag went far enough up, left or right. ACTION_DOWN records the raw touch point and
 * the view's position, clears the three flags and calls onPress. Each ACTION_MOVE shifts the view
 * by the finger's delta, updates the flags and fires the edge hooks. ACTION_UP animates back any
 * part left off screen and passes the flags to onRelease.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.norvania.library.util.DensityUtils;

public abstract class DragTouchListener implements View.OnTouchListener {
	private TranslateAnimation slideAnimation;

	/**
	 * Display size in pixels, read once in the constructor and not updated later; both the move
	 * bounds and the release check use it.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Raw screen coordinates of the last accepted touch point, reset after every accepted move, so
	 * each move applies only the delta since the previous event.
	 */
	float downX;
	float downY;

	Activity activity;
	/**
	 * 按下时的view上边
	 */
	float downTop = 0f;
	/**
	 * 按下时的view左边
	 */
	float downLeft = 0f;
	/**
	 * 右侧锚点的x坐标
	 */
	float anchorRight = 0f;
	float dragOffset = 0f;
	/**
	 * 设置的滑动左边界点，默认-1，未设置
	 */
	float leftLimit = -1f;
	/**
	 * 设置的滑动右边界点，默认-1，未设置
	 */
	float rightLimit = -1f;
	/**
	 * 是否向上拖过阈值
	 */
	boolean topReached = false;
	boolean rightReached = false;
	boolean leftReached = false;

	View leftView;
	View rightView;
	/**
	 * 边界判断的默认距离
	 */
	private float edgeThreshold;

	public DragTouchListener(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		this.activity = activity;
		edgeThreshold = DensityUtils.dip2px(this.activity, 100f);
	}

	/**
	 * When side views are given, their edges set the left and right thresholds in place of
	 * edgeThreshold.
	 */
	public DragTouchListener(Activity activity, View leftView, View rightView) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		this.activity = activity;
		edgeThreshold = DensityUtils.dip2px(this.activity, 100f);
		this.leftView = leftView;
		this.rightView = rightView;
	}

	/**
	 * Called on every accepted move while the right threshold is met, not only once; does nothing
	 * unless overridden.
	 */
	public void onRightEdge() {
	}

	public void onLeftEdge() {
	}

	public abstract void onPress();

	public abstract void onMove();

	/**
	 * Receives the flags as left by the last accepted move of the gesture.
	 */
	public abstract void onRelease(boolean toTop, boolean toRight, boolean toLeft);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 拖动view
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getRawX();
			downY = event.getRawY();

			// 记下起始坐标
			downTop = v.getTop();
			downLeft = v.getLeft();
			topReached = false;
			rightReached = false;
			leftReached = false;
			onPress();
		}
			break;
		case MotionEvent.ACTION_UP: {
			int overshootY = 0; // 检查是否拖动出屏幕，如果是则弹回
			int overshootX = 0;
			if (v.getTop() < 0) {
				overshootY = v.getTop();
			} else if (v.getBottom() >= screenHeight) {
				// Overshoot is how far the bottom passes the screen: a view 200 tall at top 1800
				// on a 1920 screen gives 200 - 1920 + 1800 = 80 pixels.
				overshootY = v.getHeight() - screenHeight + v.getTop();
			}
			if (v.getLeft() < 0) {
				overshootX = v.getLeft();
			} else if (v.getRight() > screenWidth) {
				overshootX = v.getWidth() - screenWidth + v.getLeft();
			}

			if (overshootX != 0 || overshootY != 0) {
				// The view slides back from its overshoot over 500 ms.
				slideAnimation = new TranslateAnimation(overshootX, 0, overshootY, 0);
				slideAnimation.setDuration(500);
				v.startAnimation(slideAnimation);
			}
			// The flags are cleared on ACTION_DOWN, so a tap with no move reports none reached.
			onRelease(topReached, rightReached, leftReached);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Deltas are truncated to whole pixels, and downX and downY are stored truncated too.
			int diffHorizontal = (int) (event.getRawX() - downX);
			int diffVertical = (int) (event.getRawY() - downY);
			int top = v.getTop();
			int left = v.getLeft();
			int right = v.getRight();
			int bottom = v.getBottom();

			int fixedTop = top + diffVertical;
			int fixedBottom = bottom + diffVertical;
			int fixedLeft = left + diffHorizontal;
			int fixedRight = right + diffHorizontal;

			// 是否仍在屏幕内
			if (!(fixedLeft < 0 || fixedTop < 0 || fixedRight > screenWidth || fixedBottom > screenHeight)
					&& fixedLeft >= 0 && fixedTop >= 0 && fixedRight <= screenWidth && fixedBottom <= screenHeight) {
				// 滑动结束时的三个判断结果
				if (downTop - fixedTop >= DensityUtils.dip2px(activity, 50f)) {
					topReached = true;
				} else {
					topReached = false;
				}
				// With a left view the needed distance is anchorRight minus that view's right
				// edge, otherwise 100 dp.
				float threshold = leftView == null ? edgeThreshold : anchorRight - leftView.getRight();
				if (anchorRight - fixedRight >= threshold) {
					rightReached = true;
					onRightEdge();
				} else {
					rightReached = false;
				}

				threshold = rightView == null ? edgeThreshold : rightView.getLeft() - downLeft;
				// leftReached is set when the left edge has moved right of its start by the
				// threshold; with a right view, the threshold is the gap from the start left edge
				// to that view's left edge.
				if (fixedLeft - downLeft >= threshold) {
					leftReached = true;
					onLeftEdge();
				} else {
					leftReached = false;
				}
				// onMove is skipped on any event where a side threshold is met.
				if (!(rightReached || leftReached)) {
					onMove();
				}

				// Moving with layout changes getTop and getLeft, so the next event starts from the
				// new position.
				v.layout(fixedLeft, fixedTop, fixedRight, fixedBottom);

				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
			}
		}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so this view receives the whole gesture.
		return true;
	}
}
