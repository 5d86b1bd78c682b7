/*
 * Rebinds the lock screen to the ad of each newly selected wallpaper page. It stores the new index
 * in the activity's ad list, saves the list unless a reload is pending, copies the unlock reward
 * onto the page's bean and calls showAd. LockActivity attaches it only after its initial jump, so
 * that jump never reaches it.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.support.v4.view.ViewPager;

import com.baidu.dianjinlockscreen.service.HomeAdListCache;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.bean.LockScreenADBean;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    
    final LockActivity activity;
    
    PageChangeListener(LockActivity activity) {
        this.activity = activity;
    }
    

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int index) {
        StatsAgent.trackEvent(activity, "\u4e0a\u4e0b\u6ed1\u5207\u6362\u58c1\u7eb8");
        // 当页面被滑动时,同时修改缓存中壁纸的下标
        activity.adListBean.setNowShowIndex(index);
        if (!LockActivity.reloadAds) {
            HomeAdListCache.getInstance().saveAdList(activity, activity.adListBean);
        }
        // The bean comes from the adapter's copy, which may carry a substituted wallpaper, not
        // from adListBean.
        LockScreenADBean adBean = activity.adapter.getAdBean(index);
        if (activity.adListBean != null && activity.adListBean.unlock != null) {
            adBean.right_reward = activity.adListBean.unlock.reward;
        }
        activity.showAd(adBean);
    }
}
