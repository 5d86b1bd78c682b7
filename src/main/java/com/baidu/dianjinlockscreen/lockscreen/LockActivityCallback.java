/*
 * Network callback holding a LockActivity; both success and error results are received with no
 * action taken.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class LockActivityCallback implements Callback<Object> {
	final LockActivity activity;

	LockActivityCallback(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object data) {
	}

	@Override
	public final void onError(ResultCode code) {
	}
}
