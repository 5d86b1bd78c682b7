/*
 * Lock screen shown above the keyguard. onCreate inflates the layout into a LockOverlay, wires the
 * camera handler and the first-use guide, and registers receivers for the close action and minute
 * ticks. onResume re-reads the ad list from HomeAdListCache when needed, builds a new
 * BackgroundPagerAdapter, jumps to the saved index and binds that ad. After that,
 * PageChangeListener rebinds on every page change. bindAd fills the reward labels from the cached
 * user action counts and installs a ControlSwipeHandler for the ad. The public static flags
 * shouldAddIndex and reloadAds decide whether the index advances and whether the cached list may
 * be written back.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.customview.DirectionalViewPager;
import com.baidu.dianjinlockscreen.receiver.CloseLockScreenReceiver;
import com.baidu.dianjinlockscreen.receiver.RefreshTimeReceiver;
import com.baidu.dianjinlockscreen.service.HomeAdListCache;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.baidu.dianjinlockscreen.util.TimeFormatter;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.service.StatusService;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.bean.UserActionDetailBean;
import com.norvania.locksreen.provider.util.PrefsUtils;

public class LockActivity extends Activity {

    private ViewGroup controlLayout;
    /**
     * These three layouts are package-private so ControlSwipeHandler can restyle them during a
     * drag.
     */
    ViewGroup directionLayout;

    ViewGroup leftBtnLayout;

    ViewGroup rightBtnLayout;

    private ViewGroup cameraLayout;

    private TextView hourMinuteView;
    private TextView monthDayView;
    private TextView weekView;
    private ImageView adIconView;
    private TextView adTextView;

    private ImageView leftGoInIcon;

    // 是否需要添加下标
    public static boolean shouldAddIndex = false;
    // 是否需要重新拉取广告列表
    public static boolean reloadAds = false;

    /**
     * cameraBgView and arrowUpView are changed by CameraSwipeHandler; controlCircle is changed by
     * ControlSwipeHandler.
     */
    ImageView cameraBgView;
    ImageView arrowUpView;
    ImageView controlCircle;

    private CloseLockScreenReceiver closeReceiver;
    private RefreshTimeReceiver timeReceiver;
    /**
     * Guards the registration in onCreate; onDestroy resets it after unregistering both receivers.
     */
    private boolean receiversRegistered = false;
    /**
     * Holds the root view on screen; both swipe handlers hide it to leave the lock screen.
     */
    LockOverlay lockViewController;
    private View rootView;

    private DirectionalViewPager pager;

    /**
     * Rebuilt on every onResume. PageChangeListener reads the ad beans from it, so its copies,
     * which may carry substituted wallpapers, are what gets bound.
     */
    BackgroundPagerAdapter adapter;

    private TextView leftRewardView;

    private TextView rightRewardView;

    /**
     * Ad list from the cache. It is read on the first resume and again only when reloadAds is set;
     * it stays null when the cache has none.
     */
    HomeLockSreenADListBean adListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the window above the keyguard and dismisses a non-secure keyguard, so this UI
        // replaces the system lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        rootView = View.inflate(this, R.layout.view_lock, null);
        
        lockViewController = new LockOverlay(this);
        // The content goes into the overlay rather than through setContentView, so every view
        // below is found through rootView.
        lockViewController.setContentView(rootView);
        lockViewController.show();
        
        // 是否重新拉取广告列表
        reloadAds = false;
        // 向上滑动进入相机的镜头
        arrowUpView = (ImageView) rootView.findViewById(R.id.arrow_up);
        ((AnimationDrawable) arrowUpView.getBackground()).start();
        // 相机的底部
        cameraBgView = (ImageView) rootView.findViewById(R.id.camera_bg);
        // 相机布局
        cameraLayout = (ViewGroup) rootView.findViewById(R.id.camera_layout);
        // The activity is passed twice: once as the LockActivity whose views change, once as the
        // host Activity for the base listener.
        cameraLayout.setOnTouchListener(new CameraSwipeHandler(this, this));
        // 时间
        hourMinuteView = (TextView) rootView.findViewById(R.id.hour_minute);
        // 月份和日子
        monthDayView = (TextView) rootView.findViewById(R.id.month_day);
        // 星期几
        weekView = (TextView) rootView.findViewById(R.id.week);
        // 壁纸
        pager = (DirectionalViewPager) rootView.findViewById(R.id.customViewPager);
        // Vertical orientation makes up and down swipes switch wallpapers, which leaves horizontal
        // drags to the control.
        pager.setOrientation(DirectionalViewPager.VERTICAL);
        // 广告
        adIconView = (ImageView) rootView.findViewById(R.id.ad_icon);
        adTextView = (TextView) rootView.findViewById(R.id.ad_text);
        // 左滑奖励
        leftRewardView = (TextView) rootView.findViewById(R.id.left_drag_reward);

        // 右滑奖励
        rightRewardView = (TextView) rootView.findViewById(R.id.right_drag_reward);

        leftGoInIcon = (ImageView) rootView.findViewById(R.id.left_goin_icon);

        // 控制的控制
        controlCircle = (ImageView) rootView.findViewById(R.id.control_circle);
        directionLayout = (ViewGroup) rootView.findViewById(R.id.direction_layout);
        leftBtnLayout = (ViewGroup) rootView.findViewById(R.id.left_btn_layout);
        rightBtnLayout = (ViewGroup) rootView.findViewById(R.id.right_btn_layout);
        controlLayout = (ViewGroup) rootView.findViewById(R.id.control_layout);

        /**
         * 显示第一次解锁屏幕的新手引导
         */
        if (PrefsUtils.getBoolean(this, "is_first_lockscreen_guide", Boolean.valueOf(true))) {
            // The stored flag defaults to true, so the guide shows until FirstGuideDismissListener
            // stores false.
            rootView.findViewById(R.id.shade_lockscreen).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.shade_lockscreen).setOnClickListener(
                    new FirstGuideDismissListener(this));
        }

        // Registration happens once for each instance; onDestroy unregisters both receivers and
        // clears the flag.
        if (!receiversRegistered) {
            // 关闭
            closeReceiver = new CloseLockScreenReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Maximum priority puts this receiver first when the close action is sent as an
            // ordered broadcast.
            filter.setPriority(Integer.MAX_VALUE);
            filter.addAction("com.baidu.lockscreen.closeLockScreen");
            registerReceiver(closeReceiver, filter);

            // 刷新时间的广播接收器
            timeReceiver = new RefreshTimeReceiver(this);
            IntentFilter timeFilter = new IntentFilter();
            // The system sends ACTION_TIME_TICK once a minute, and only to receivers registered in
            // code, so it cannot be declared in the manifest.
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(timeReceiver, timeFilter);

            receiversRegistered = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当点击返回按钮时不进行任何处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Because super is skipped, the default back handling never runs and the back key does
            // not close the lock screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so unregistering them here is balanced.
        unregisterReceiver(closeReceiver);
        unregisterReceiver(timeReceiver);
        receiversRegistered = false;
        rootView = View.inflate(this, R.layout.activity_empty, null);

        rootView = null;
        lockViewController = null;
        hourMinuteView = null;
        monthDayView = null;
        weekView = null;
        adIconView = null;
        adTextView = null;
        leftRewardView = null;
        rightRewardView = null;
        controlCircle = null;
        leftGoInIcon = null;
        directionLayout = null;
        leftBtnLayout = null;
        rightBtnLayout = null;
        controlLayout = null;
        closeReceiver = null;
        adListBean = null;
        pager = null;
        // adapter is created in onResume (none when finished before the first resume); its cached
        // views are released before it is dropped.
        if (adapter != null) {
            adapter.releaseViews();
        }
        adapter = null;
        arrowUpView = null;
        cameraBgView = null;
        cameraLayout = null;

        // Releases the image loader used for the wallpaper pages and the ad icon.
        ImageLoader.getInstance().release();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * A null ad is replaced by the default ad, so bindAd always gets a bean.
     */
    final void showAd(LockScreenADBean ad) {
        if (ad == null) {
            ad = AppUtils.createDefaultAd();
            bindAd(ad);
        } else {
            bindAd(ad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取锁屏广告列表
        if (adListBean == null || reloadAds) {
            // Reads the list on the first resume or when reloadAds was set, then clears the flag
            // so the next resume reuses this list.
            adListBean = HomeAdListCache.getInstance().getAdList(LockActivity.this);
            reloadAds = false;
        }
        // 如果广告列表不可用或为空,则重新拉取广告列表
        if (adListBean != null && !adListBean.isUsable()) {
            // An unusable list asks the cache to refresh, but this resume still shows the list
            // already read; a later resume with reloadAds set picks up the new one.
            HomeAdListCache.getInstance().refreshAdList(this);
        } else if (HomeAdListCache.getInstance().isAdListEmpty(this)) {
            // An empty cached list triggers the same refresh.
            HomeAdListCache.getInstance().refreshAdList(this);
        }

        // 更新时间
        refreshTime();

        // 设置Adapter
        adapter = new BackgroundPagerAdapter(this, adListBean);
        // Each resume builds a new adapter, so custom wallpaper substitution is recomputed from
        // the current list and wallpaper files.
        pager.setAdapter(adapter);

        // Advances the index before the jump, so the pager opens on the next ad. It is saved to
        // the cache only while reloadAds is false, and the flag is consumed here.
        if (shouldAddIndex && adListBean != null) {
            adListBean.addIndex();
            if (!reloadAds) {
                HomeAdListCache.getInstance().saveAdList(this, adListBean);
            }
            shouldAddIndex = false;
        }
        // 跳转到当前显示的广告
        // No listener hears the jump, an earlier showing's included: showAd below binds the ad once.
        pager.setOnPageChangeListener(null);
        if (adListBean == null) {
            // Without a list the adapter holds only the default ad, at page 0.
            pager.setCurrentItemInternal(0, false, false);
        } else {
            // now_show_index comes from the cached list, so the page shown before, or the one just
            // advanced by addIndex, is shown again without animation.
            pager.setCurrentItemInternal(adListBean.now_show_index, false, false);
        }

        // 设置监听事件
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // 更新锁屏UI界面
        LockScreenADBean ad;
        // A null ad is turned into the default ad by showAd.
        if (adListBean == null) {
            ad = null;
        } else {
            ad = adListBean.getNowShowAdBean();
        }

        // 使用解锁奖励作为右滑奖励
        if (adListBean != null && adListBean.unlock != null) {
            // The list's unlock reward overwrites the bean's right reward; bindAd uses that value
            // as the last fallback for the right label.
            ad.right_reward = adListBean.unlock.reward;
        }
        // The only binding for this resume, since the listener was attached after the jump.
        showAd(ad);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    public final void refreshTime() {
        hourMinuteView.setText(TimeFormatter.currentTime());
        monthDayView.setText(TimeFormatter.currentDate());
        weekView.setText(TimeFormatter.weekdayName());

    }

    /**
     * Sets the ad icon, text and both reward labels, then installs a ControlSwipeHandler for this
     * ad. Each label takes the first match: the first-time reward, then the user's own reward
     * while uses remain, then the ad's reward while uses remain, else empty. For example, with
     * is_first_right false, right_reward 0.5 and right_remain 3, the right label reads "+0.5".
     */
    private void bindAd(LockScreenADBean ad) {

        // The cached per-user counters decide which reward each label shows and whether any uses
        // remain.
        UserActionDetailBean detailBean = UserActionCache.getInstance().getUserAction(this);

        // Download ads show the app icon and comment, and the left swipe leads to the download.
        if (ad.action_id.intValue() == ActionId.APP_DOWNLOAD.action_id.intValue()) {
            leftGoInIcon.setImageResource(R.drawable.download_lockscreen_layout);
            adIconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(ad.app_icon, adIconView);
            adTextView.setText(ad.comment);
            // 左滑下载的奖励
            if (ad.install_reward != null && ad.install_reward > 0
                    && detailBean.download_remain > 0) {
                // Shown only while downloads remain; install_reward 2 with download_remain 0
                // leaves the label empty.
                leftRewardView.setText("+" + ad.install_reward);
            } else {
                leftRewardView.setText("");
            }
            // 右滑解锁的奖励
            if (detailBean.is_first_right && detailBean.first_right_reward > 0) {
                rightRewardView.setText("+" + detailBean.first_right_reward);
            }
            else if (detailBean.right_reward != null && detailBean.right_reward > 0
                    && detailBean.right_remain > 0) {
                rightRewardView.setText("+" + detailBean.right_reward);
            } else if (ad.right_reward > 0 && detailBean.right_remain > 0) {
                rightRewardView.setText("+" + ad.right_reward);
            } else {
                rightRewardView.setText("");
            }
            // 保存一下
            if (adListBean != null && adListBean.isUsable()) {
                // Each binding of a download ad on a usable list counts as one showing and is
                // saved unless a reload is pending.
                adListBean.addShowTimes();
                if (!reloadAds) {
                    HomeAdListCache.getInstance().saveAdList(this, adListBean);
                }
            }

            // Reports activation for the ad's app; LockActivityCallback receives the reply.
            StatusService.reportActivation(this, ad.app_key, ad.trans, ad.app_package,
                    new LockActivityCallback(this));
        }
        // 非下载类广告
        else {
            // 左滑进入应用的奖励
            if (detailBean.is_first_goinapp && detailBean.first_goinapp_reward > 0) {
                leftRewardView.setText("+" + detailBean.first_goinapp_reward);
            }
            else if (detailBean.goinapp_reward != null && detailBean.goinapp_reward > 0
                    && detailBean.goinapp_remain > 0) {
                leftRewardView.setText("+" + detailBean.goinapp_reward);
            } else if (ad.reward > 0 && detailBean.goinapp_remain > 0) {
                leftRewardView.setText("+" + ad.reward);
            } else {
                leftRewardView.setText("");
            }
            // 右滑解锁的奖励
            if (detailBean.is_first_right && detailBean.first_right_reward > 0) {
                rightRewardView.setText("+" + detailBean.first_right_reward);
            }
            else if (detailBean.right_reward != null && detailBean.right_reward > 0
                    && detailBean.right_remain > 0) {
                rightRewardView.setText("+" + detailBean.right_reward);
            } else if (ad.right_reward > 0 && detailBean.right_remain > 0) {
                rightRewardView.setText("+" + ad.right_reward);
            } else {
                rightRewardView.setText("");
            }

            // Non-download ads show the home icon, hide the app icon and use the action's
            // description as the text.
            leftGoInIcon.setImageResource(R.drawable.home);
            adIconView.setVisibility(View.GONE);
            // action_id is used as a 1-based position in ActionId.values(); an action_id of 2
            // reads values()[1].
            adTextView
                    .setText(ActionId.values()[ad.action_id - 1].action_describe);
        }

        // 设置监听事件
        controlLayout.setOnTouchListener(new ControlSwipeHandler(this, this, leftBtnLayout,
                rightBtnLayout, ad));
    }
}
