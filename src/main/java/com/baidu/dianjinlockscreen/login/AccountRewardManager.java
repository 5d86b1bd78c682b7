/*
 * Caches the action award in a static field. loadReward returns the cached value at once, or asks
 * the action service and lets RewardLoadListener store and deliver it.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Context;

import com.norvania.locksreen.provider.bean.ActionAwardBean;
import com.norvania.locksreen.provider.service.ServiceLocator;

public final class AccountRewardManager {
	/**
	 * Set only by RewardLoadListener; while it is null, every loadReward call starts a new
	 * request.
	 */
	static ActionAwardBean reward;

	private static AccountRewardManager instance;

	public static AccountRewardManager getInstance() {
		if (instance == null) {
			instance = new AccountRewardManager();
		}
		return instance;
	}

	public static interface RewardCallback {
		void onRewardLoaded(ActionAwardBean reward);
	}

	public final void loadReward(Context context, RewardCallback callback) {
		if (reward == null) {
			ServiceLocator.actionService().getActionAward(context, new RewardLoadListener(this, callback));
		} else {
			if (callback != null) {
				callback.onRewardLoaded(reward);
			}
		}
	}
}
