/*
 * Watches package install and replace broadcasts and tells LockScreenAdManager when the package
 * matches an ad app it has downloaded. Installs of any other package are ignored.
 */
package com.baidu.dianjinlockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvania.locksreen.provider.bean.LockScreenADBean;
import com.norvania.locksreen.provider.download.LockScreenAdManager;

/**
 * 监控下载的应用安装情况
 */
public class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		// A package broadcast carries the package name as the scheme-specific part of its data
		// URI.
		String packageName =intent.getData().getSchemeSpecificPart();
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			
			LockScreenADBean downloadedAppInfo = LockScreenAdManager.getInstance().findDownloadedByPackage(packageName);
			if(downloadedAppInfo != null){
				LockScreenAdManager.getInstance().onPackageInstalled(context, packageName);
			}
		    
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			
			LockScreenADBean downloadedAppInfo = LockScreenAdManager.getInstance().findDownloadedByPackage(packageName);
			if(downloadedAppInfo!= null){
				LockScreenAdManager.getInstance().onPackageInstalled(context, packageName);
			}
			
		} 
	}

}
