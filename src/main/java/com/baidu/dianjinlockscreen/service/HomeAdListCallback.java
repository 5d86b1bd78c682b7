/*
 * Receives the home ad list response. A result with flag 0 and a positive total is saved to the
 * cache, LockActivity.reloadAds is raised, and every ad's wallpaper is preloaded. Errors and any
 * other result leave the cache untouched.
 */
package com.baidu.dianjinlockscreen.service;

import android.content.Context;

import com.baidu.dianjinlockscreen.lockscreen.LockActivity;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class HomeAdListCallback implements Callback<HomeLockSreenADListBean> {

	HomeAdListCallback(HomeAdListCache owner, Context context) {
		this.owner = owner;
		this.appContext = context;
	}

	final HomeAdListCache	owner;
	final Context	appContext;

	@Override
  public void onSuccess(HomeLockSreenADListBean result) {
		// flag and total are boxed, so each is null-checked before the numeric comparison unboxes
		// it.
		if (result != null && result.flag != null && result.flag == 0 && result.total != null
		        && result.total > 0) {
			HomeAdListCache.saveAdList(appContext, result);

			// This static flag is set after saving, so the list is already on disk once the flag
			// is seen.
			LockActivity.reloadAds = true;

			// 预先加载各广告的壁纸
			if (result.list != null) {
				for (LockScreenADBean bean : result.list) {
					ImageLoader.getInstance().preload(bean.wallpaper);
				}
			}
		}
  }

	@Override
  public void onError(ResultCode code) {
		
  }

}
