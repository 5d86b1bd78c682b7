/*
 * Handles the status fetched after server status 12: when the returned flag is 0 it stores the
 * returned user ID and logs out the account manager; errors are ignored.
 */
package com.norvania.locksreen.provider.net;

import android.content.Context;

import com.baidu.sapi2.SapiAccountManager;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.util.PrefsUtils;

final class LogoutCallback implements Callback<StatusBean> {
	final ApiCalls.RequestTask owner;
	final Context context;

	LogoutCallback(ApiCalls.RequestTask task, Context context) {
		owner = task;
		this.context = context;
	}

	@Override
	public final void onSuccess(StatusBean result) {
		if (result != null && result.flag != null && result.flag.intValue() == 0) {
			PrefsUtils.putString(context, "userId", result.userid);
			SapiAccountManager.getInstance().logout();
		}
	}

	@Override
	public final void onError(ResultCode result) {
	}
}
