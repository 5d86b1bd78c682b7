/*
 * Keeps per-user action counters and reward info in a serialized file named after the saved
 * userId. Each setter reads the current object through getUserAction, changes its fields and
 * writes the whole object back. getUserAction supplies a fresh object when no file exists, and
 * resets and rewrites one that isUsable rejects. The remain setters also stamp last_record_time,
 * while setRewardInfo leaves it alone.
 */
package com.baidu.dianjinlockscreen.service;

import android.content.Context;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.UserActionDetailBean;
import com.norvania.locksreen.provider.util.ObjectFileUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 标记用户操作情况.
 *
 */
public final class UserActionCache {

	private static UserActionCache	instance;

	public static UserActionCache getInstance() {
		if (null == instance) {
			instance = new UserActionCache();
		}
		return instance;
	}

	/**
	 * Each getFilePath call overwrites this field, so it holds only the most recent lookup.
	 */
	private String	userId;

	/**
	 * 获取用户数据
	 */
	public final UserActionDetailBean getUserAction(Context context){
		// filePath always starts null, so the check below always rebuilds the path.
		String filePath = null;
		
		if(TextUtils.isEmpty(filePath)){
			filePath = getFilePath(context);
		}
		
		UserActionDetailBean result = (UserActionDetailBean) ObjectFileUtils.readObject(filePath);
		
		// A fresh object is returned without being saved; the next setter persists it.
		if(result == null){
			result = new UserActionDetailBean();
		}else if (!result.isUsable()){
			// An unusable record is reset and saved right away, so even a plain read rewrites a
			// stale file.
			result.resetVaule();
			saveUserAction(context,filePath,result);
		}
		
		return result;
	}

	/**
	 * 存储用户信息
	 * **/
	private void saveUserAction(Context context, String filePath,
			UserActionDetailBean userAction) {
		// Falls back to the current user's path when given none.
		if(TextUtils.isEmpty(filePath)){
			filePath = getFilePath(context);
		}
		ObjectFileUtils.writeObject(filePath, userAction);
	}
	
	public final void setRightRemain(Context context, int remain) {
		// The path is taken before getUserAction, and both use the same userId unless the
		// preference changes in between.
		String filePath = getFilePath(context);
		UserActionDetailBean result = getUserAction(context);
		result.right_remain = remain;
		result.last_record_time = System.currentTimeMillis();
		saveUserAction(context, filePath, result);
	}

	public final void setGoinappRemain(Context context, int remain) {
		String filePath = getFilePath(context);
		UserActionDetailBean result = getUserAction(context);
		result.goinapp_remain = remain;
		result.last_record_time = System.currentTimeMillis();
		saveUserAction(context, filePath, result);
	}

	public final void setDownloadRemain(Context context, int remain) {
		String filePath = getFilePath(context);
		UserActionDetailBean result = getUserAction(context);
		result.download_remain = remain;
		result.last_record_time = System.currentTimeMillis();
		saveUserAction(context, filePath, result);
	}
	
	/**
	 * Example: setRemains(ctx, 2, 5, 1) stores download 2, right 5 and goinapp 1 in one write,
	 * where the three single setters would write the file three times.
	 */
	public final void setRemains(Context context, int downloadRemain ,int rightRemain, int goinappRemain) {
		String filePath = getFilePath(context);
		UserActionDetailBean result = getUserAction(context);
		result.right_remain = rightRemain;
		result.goinapp_remain = goinappRemain;
		result.download_remain = downloadRemain;
		
		result.last_record_time = System.currentTimeMillis();
		saveUserAction(context, filePath, result);
	}

	public final void setRewardInfo(Context context, boolean firstRight, float firstRightReward, boolean firstGoinapp, float firstGoinappReward, float rewardRight, float rewardIn) {
		String filePath = getFilePath(context);
		UserActionDetailBean result = getUserAction(context);
		
		result.is_first_right = firstRight;
		result.first_right_reward = firstRightReward;
		
		result.is_first_goinapp = firstGoinapp;
		result.first_goinapp_reward = firstGoinappReward;
		
		result.right_reward = rewardRight;
		result.goinapp_reward = rewardIn;
		
		// last_record_time is left unchanged, so reward updates don't stamp the record.
		saveUserAction(context, filePath, result);
	}

	private String getFilePath(Context context){
		userId = PrefsUtils.getString(context, "userId", null);
		// With no saved userId, the name contains the text null, as in DefineWallPaperCache.
		String filePath = context.getCacheDir().getAbsolutePath() + "/.dianjinlockscreen/dianjinlockscreen_" + userId + "_useraction.dat";
		return filePath;
	}
}
