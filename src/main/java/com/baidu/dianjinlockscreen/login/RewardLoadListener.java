/*
 * Receives the action award from the network; a non-null reward with flag 0 is stored in
 * AccountRewardManager's static cache and passed to the callback.
 */
package com.baidu.dianjinlockscreen.login;

import com.norvania.locksreen.provider.bean.ActionAwardBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class RewardLoadListener implements Callback<ActionAwardBean> {
	final AccountRewardManager manager;
	final AccountRewardManager.RewardCallback callback;

	RewardLoadListener(AccountRewardManager manager, AccountRewardManager.RewardCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(ActionAwardBean reward) {
		// Any other reply, and any error, leaves the cache unchanged and never calls the callback,
		// so a later loadReward can request again while it is empty.
		if (null != reward && reward.flag == 0) {
			AccountRewardManager.reward = reward;
			if (callback != null) {
				callback.onRewardLoaded(AccountRewardManager.reward);
			}
		}
	}

	@Override
	public final void onError(ResultCode code) {
	}
}
