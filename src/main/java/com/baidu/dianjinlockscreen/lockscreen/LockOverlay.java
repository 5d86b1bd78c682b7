/*
 * Shows a full-screen view as a separate window through the activity's WindowManager, and finishes
 * the activity when the view is removed. setContentView must be called before show, because show
 * does nothing while the content view is null. The attached flag stops repeated show or hide calls
 * from adding or removing the view twice.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 锁屏覆盖层
 * 
 */
public final class LockOverlay {
	private Activity activity;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private boolean attached;

	private View contentView;

	public LockOverlay(Activity activity) {
		this.activity = activity;

		this.attached = false;

		this.windowManager = this.activity.getWindowManager();

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		layoutParams.format = PixelFormat.RGBA_8888;
	}

	public synchronized void show() {
		if (contentView != null && !attached) {
			windowManager.addView(contentView, layoutParams);
			attached = true;
		}
	}

	public synchronized void hide() {
		if (windowManager != null && attached) {
			windowManager.removeView(contentView);
			activity.finish();
		}

		// Cleared even when nothing was removed.
		attached = false;
	}

	public synchronized void setContentView(View view) {
		contentView = view;
	}

}
