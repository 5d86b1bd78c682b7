/*
 * Start screen that preloads the account reward, then shows either a guide pager or a timed
 * splash. The isFirst preference, default true, decides which. On first run a ViewPager of three
 * full-size guide images appears, and tapping the last one opens LoginActivity. Otherwise a splash
 * shows the app version, and SplashTimerTask opens the main activity after splashDelay.
 */
package com.baidu.dianjinlockscreen.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 启动界面
 *  
 */
public class LauncherActivitiy extends BaseActivity {

	private boolean isFirstLaunch = true;
	private int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };// 引导页的背景图片
	/**
	 * Milliseconds before SplashTimerTask runs.
	 */
	private int splashDelay = 2000; // 闪屏的时间

	private int lockscreenTask;

	/**
	 * Pages are the prebuilt image views. Each is added to the pager when instantiated and removed
	 * when destroyed, and isViewFromObject matches by identity because instantiateItem returns the
	 * view itself.
	 */
	private final class GuidePagerAdapter extends PagerAdapter {
		List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return null == views ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		// With a null callback this call only fills the reward cache for later screens.
		AccountRewardManager.getInstance().loadReward(this, null);

		hideHeader();

		// An extra of 1 reports the LEFT_MAINPAGE action; any other value, or no extra (default
		// 0), skips the report.
		lockscreenTask = getIntent().getIntExtra("lockscreenTask", 0);
		if (lockscreenTask == 1) {
			ServiceLocator.statusService().reportAction(this, ActionId.LEFT_MAINPAGE.action_id,
					new LauncherRewardCallback(this));
		}

		isFirstLaunch = PrefsUtils.getBoolean(this, "isFirst", true);

		if (isFirstLaunch) { // 显示引导页

			ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewpager);
			viewPager.setVisibility(View.VISIBLE);
			List<View> layoutList = new ArrayList<View>();

			for (int i = 0; i < guideImages.length; i++) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(guideImages[i]);
				layoutList.add(iv);
			}

			// Only the last guide page is clickable.
			layoutList.get(layoutList.size() - 1).setOnClickListener(new LauncherClickListener(this));

			viewPager.setAdapter(new GuidePagerAdapter(layoutList));
		} else {
			RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.launcher);
			rl.setVisibility(View.VISIBLE);
			rl.setBackgroundResource(R.drawable.launcher_icon);
			TextView versionTextView = (TextView) rl.findViewById(R.id.versionText);
			versionTextView.setText("V " + AppUtils.getVersionName(this));

			// The task runs on the Timer's own thread, not the main thread.
			new Timer().schedule(new SplashTimerTask(this), splashDelay);
		}
	}

}
