/*
 * Maps the flag of a download reward report to a notification text. Flag 0 and unknown flags show
 * nothing. Flags 1, 2, 4 and 5 show a lookup-failure notice, and flag 3 shows a notice that the
 * app was already downloaded. Errors are ignored.
 */
package com.baidu.dianjinlockscreen.service;

import android.text.TextUtils;

import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class RewardStatusCallback implements Callback<StatusBean> {

	RewardStatusCallback(AppStatusListener parent) {
		this.parent = parent;
	}

	final AppStatusListener	parent;

	@Override
  public void onSuccess(StatusBean result) {
		if (result != null && result.flag != null) {
			String info = "";
			if (result.flag == 0) {
				
			}else if(result.flag == 1 || result.flag == 2){
				info = "信息获取失败，无法奖励！";
			}else if(result.flag == 3){
				info = "已下载过此应用，无法奖励！";
			}else if(result.flag == 4 || result.flag == 5){
				info = "信息获取失败，无法奖励！";
			}
			
			if(!TextUtils.isEmpty(info)){
				// The listener's service serves as the context for the notification.
				AppUtils.showNotification(parent.service, info);
			}
		}
  }

	@Override
  public void onError(ResultCode e) {

  }

}
