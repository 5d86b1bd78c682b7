/*
 * Network callback whose success and error handlers both do nothing. LockScreenAdManager passes it
 * to reportInstall when a download starts, so that report's reply is dropped.
 */
package com.norvania.locksreen.provider.download;

import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class EmptyInstallCallback implements Callback<Object>
{
	EmptyInstallCallback(LockScreenAdManager.LockScreenDownloadListener listener)
	{
		this.listener=listener;
	}

	final LockScreenAdManager.LockScreenDownloadListener listener;
	
	@Override
	public void onSuccess(Object result)
	{
	}

	@Override
	public void onError(ResultCode resultCode)
	{
	}

}
