/*
 * Handles touches on the camera area of LockActivity. A press hides the up arrow and switches the
 * ring to its pressed image. On release, the base listener's topReached result decides whether the
 * still-image camera opens and the lock overlay is hidden. Every release then restores the arrow
 * and the normal ring.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.StatsAgent;

/**
 * 相机页面的触屏事件处理器,即进入相机和不进入相机两种情况的处理
 */
final class CameraSwipeHandler extends DragTouchListener {

    final LockActivity activity;
    CameraSwipeHandler(LockActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public final void onRelease(boolean topReached,boolean leftEdgeRelease, boolean rightEdgeRelease) {
        // 检测是否进入相机
        if(topReached){
            // When the release reports topReached, the still-image camera opens and the
            // overlay is hidden.
            StatsAgent.trackEvent(activity, "\u76f8\u673a\u5feb\u6377");
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            activity.startActivity(intent);
            activity.lockViewController.hide();
        }
        // Runs on every release, including after the camera launch, and undoes what onPress
        // changed.
        activity.arrowUpView.setVisibility(View.VISIBLE);
        activity.cameraBgView.setBackgroundResource(R.drawable.camera_circle);

    }

    @Override
    public final void onMove() {
        
    }

    @Override
    public final void onPress() {
        activity.arrowUpView.setVisibility(View.GONE);
        activity.cameraBgView.setBackgroundResource(R.drawable.camera_circle_2);
    }
}
