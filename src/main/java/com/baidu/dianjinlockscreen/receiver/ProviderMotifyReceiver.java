/*
 * Handles two custom broadcasts. The account-switch action shows a fixed notice dialog. The
 * installed-notice action posts an optional message notification and, when asked, stores the
 * remaining download count in UserActionCache.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.dianjinlockscreen.customview.DialogManager;
import com.baidu.dianjinlockscreen.service.UserActionCache;
import com.baidu.dianjinlockscreen.util.AppUtils;

/**
 * 接受provider的广播
 */
public class ProviderMotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null || intent == null)return;
		
		// Actions other than these two pass through with no effect.
		if (intent.getAction().equals("com.baidu.lockscreen.swtichAccount")) { //切换账号提示登录
			DialogManager.getInstance().showNoticeDialog(context,
					"\u8d26\u53f7\u5df2\u5728\u65b0\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u786e\u8ba4\uff1b\u5982\u975e\u672c\u4eba\u64cd\u4f5c\uff0c \u5efa\u8bae\u7acb\u5373\u767b\u5f55\u67e5\u770b\u3002"); 
		}else if(intent.getAction().equals("com.baidu.lockscreen.installedNotice")){
			String info = intent.getStringExtra("message");
			// An empty or missing message skips the notification, but the remain handling below
			// still runs.
			if(!TextUtils.isEmpty(info)){
				AppUtils.showNotification(context, info);
			}
			
			boolean isWriteActionDetail = intent.getBooleanExtra("isWriteActionDetail", false);
			if(isWriteActionDetail){
				// The remain extra defaults to 0, so a flagged intent without it writes zero.
				int remain = intent.getIntExtra("remain", 0);
				UserActionCache.getInstance().setDownloadRemain(context, remain);
			}
			
		}

	}

}
