/*
 * Listens to ad download status changes on behalf of LockScreenService. When an ad app finishes
 * downloading, it updates the cached home ad list. Unless the package is this app's own, it also
 * reports the download for a reward, and RewardStatusCallback turns the result into a
 * notification.
 */
package com.baidu.dianjinlockscreen.service;

import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.bean.AppStatus;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

final class AppStatusListener implements LockScreenAdManager.AdStatusListener {

  final LockScreenService service;

	AppStatusListener(LockScreenService service) {
	  this.service = service;
  }

	@Override
  public void onStatusChanged(LockScreenADBean appInfo) {
		// Status is compared by AppStatus ordinal, and the DOWNLOADING state takes no action.
		if (appInfo.appStatus == AppStatus.DOWNLOADING.ordinal()) {

		} else if (appInfo.appStatus == AppStatus.DOWNLOADED.ordinal()) {
			HomeAdListCache.recordDownload(service, appInfo);
			if(!appInfo.app_package.equals(service.getPackageName())){ //若非自己，则调用激励接口
				ServiceLocator.statusService().reportDownload(service, appInfo.app_key, appInfo.trans, appInfo.app_package, new RewardStatusCallback(this));
			}
		}

  }

}
