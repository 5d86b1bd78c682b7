/*
 * Drives the unlock control of LockActivity for one ad. A press shows the pressed ring and marks
 * both side buttons, and reaching an edge hides the ring and marks a button. The release decides
 * the action. A left release opens the app detail page for download ads or the launcher for
 * main-page ads, then hides the overlay. A right release hides the overlay and reports the unlock
 * to the status service, and StatusCallback handles the reply. Any other release restores the idle
 * look. LockActivity creates a new handler each time it binds an ad, so adBean is always the ad
 * bound last.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.guide.AppDetailActivity;
import com.baidu.dianjinlockscreen.login.LauncherActivitiy;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.locksreen.provider.service.StatusService;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.LockScreenADBean;

/**
 * 解锁控制区域的滑动处理器
 */
final class ControlSwipeHandler extends DragTouchListener {
    
    final LockActivity activity;
    
    /**
     * The ad whose left action is taken. Its reward may be zeroed on the bean itself before the
     * bean is passed on.
     */
    final LockScreenADBean adBean;

    ControlSwipeHandler(LockActivity activity, Activity hostActivity, View leftTarget, View rightTarget,
            LockScreenADBean ad) {
        super(hostActivity, leftTarget, rightTarget);
        this.activity = activity;
        this.adBean = ad;
    }


    @Override
    public final void onRelease(boolean topReached, boolean leftEdgeRelease, boolean rightEdgeRelease) {

        // 检测左滑
        if (leftEdgeRelease) {
            // Download ads go to the detail page with the bean as a serializable extra, and
            // main-page ads go to the launcher. Any other action id starts nothing, but the
            // overlay is still hidden.
            if (adBean.action_id.intValue() == ActionId.APP_DOWNLOAD.action_id
                    .intValue()) {
                StatsAgent.trackEvent(activity, "\u5de6\u6ed1\u8fdb\u5165\u4e0b\u8f7d\u9875");
                Intent intent = new Intent(activity, AppDetailActivity.class);
                Bundle bundle = new Bundle();
                // When no downloads remain, the reward carried to the detail page is set to zero.
                if (UserActionCache.getInstance().getUserAction(activity).download_remain <= 0) {
                    adBean.reward = 0.0F;
                }
                bundle.putSerializable("ADData", adBean);
                intent.putExtras(bundle);
                intent.putExtra("lockscreenTask", 1);
                activity.startActivity(intent);
            } else if (adBean.action_id.intValue() == ActionId.LEFT_MAINPAGE
                    .action_id.intValue()) {
                StatsAgent.trackEvent(activity, "\u5de6\u6ed1\u8fdb\u5165APP");
                Intent intent = new Intent(activity, LauncherActivitiy.class);
                intent.putExtra("lockscreenTask", 1);
                activity.startActivity(intent);
            }
            activity.lockViewController.hide();
        } else if (rightEdgeRelease) {
            // The overlay is hidden before the report is sent, so unlocking does not wait for the
            // network reply.
            activity.lockViewController.hide();
            StatsAgent.trackEvent(activity, "\u53f3\u6ed1\u89e3\u9501");
            // The callback keeps this handler so it can reach the activity when the reply arrives.
            StatusService.reportAction(activity, 2, new StatusCallback(this));
        } else {
            // A release short of both edges: ring back to idle, direction hints shown, side button
            // backgrounds cleared.
            activity.controlCircle.setVisibility(View.VISIBLE);
            activity.controlCircle.setImageResource(R.drawable.control_circle_1);
            activity.directionLayout.setVisibility(View.VISIBLE);
            activity.leftBtnLayout.setBackgroundDrawable(null);
            activity.rightBtnLayout.setBackgroundDrawable(null);
        }
    }

    @Override
    public final void onMove() {
        activity.controlCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPress() {
        activity.controlCircle.setImageResource(R.drawable.control_circle_2);
        activity.directionLayout.setVisibility(View.GONE);
        activity.leftBtnLayout.setBackgroundResource(R.drawable.control_circle_3);
        activity.rightBtnLayout.setBackgroundResource(R.drawable.control_circle_3);
    }

    @Override
    public final void onRightEdge() {
        // Runs the base edge handling first, then hides the ring and marks the left button layout.
        super.onRightEdge();
        activity.controlCircle.setVisibility(View.INVISIBLE);
        activity.leftBtnLayout.setBackgroundResource(R.drawable.control_circle_4);
    }

    @Override
    public final void onLeftEdge() {
        // Runs the base edge handling first, then hides the ring and marks the right button
        // layout.
        super.onLeftEdge();
        activity.controlCircle.setVisibility(View.INVISIBLE);
        activity.rightBtnLayout.setBackgroundResource(R.drawable.control_circle_4);
    }
}
