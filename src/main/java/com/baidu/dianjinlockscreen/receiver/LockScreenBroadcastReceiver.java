/*
 * Reacts to screen broadcasts by launching a prepared lock-screen intent when the screen turns
 * off. A saved preference can turn the whole receiver off, and the screen-on and user-present
 * branches do nothing. Before launching, it disables the system keyguard. It then skips the launch
 * while PhoneCallReceiver reports a call or while the cached update info demands a forced upgrade.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dianjinlockscreen.lockscreen.LockActivity;
import com.baidu.dianjinlockscreen.service.UpdateInfoCache;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 锁屏广播
 */
public class LockScreenBroadcastReceiver extends BroadcastReceiver {

	
	private String action = null;
    private Intent targetIntent = null;

    /**
     * LockScreenService passes an intent for LockActivity that carries FLAG_ACTIVITY_NEW_TASK,
     * which is needed to start an activity from a non-activity context.
     */
    public LockScreenBroadcastReceiver(Intent intent){
    	targetIntent = intent;
    }
    
    
	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		
		// The default is true, so the lock screen stays on until the preference is saved as false.
		if (!PrefsUtils.getBoolean(context, "more_open_lockscreen", true)){
			return;
		}
		
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 开屏
			
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 锁屏
			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock keyguardLock = keyguardManager
					.newKeyguardLock("");
			keyguardLock.disableKeyguard();
			
			
			// The keyguard is already disabled at this point, even when the launch is skipped.
			if(PhoneCallReceiver.inCall)return; //如果正在通话，则不需要显示
			
			//检查是否强制版本升级中。
			UpdateInfoBean versionInfo = UpdateInfoCache.getUpdateInfo(context);
			// An enforce value of 1 marks a forced upgrade; with no cached info (null) the launch
			// goes ahead.
			if (versionInfo != null && versionInfo.enforce == 1){
				return;
			}
			
			LockActivity.shouldAddIndex = true;
			context.startActivity(targetIntent);
			
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁
			
        }
		
	}
	
}
