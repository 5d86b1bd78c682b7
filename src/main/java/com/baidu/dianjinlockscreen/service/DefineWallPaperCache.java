/*
 * Reads and writes one serialized wallpaper object per user in the app's cache directory. The file
 * path is rebuilt from the saved userId on each call, so a user change switches files without
 * resetting the singleton.
 */
package com.baidu.dianjinlockscreen.service;

import android.content.Context;

import com.norvania.locksreen.provider.bean.DefineWallPaperBean;
import com.norvania.locksreen.provider.util.ObjectFileUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * 个性化壁纸缓存管理.
 */
public final class DefineWallPaperCache {
  private static DefineWallPaperCache	instance;

	/**
	 * Created lazily on the first call; userId is its only state.
	 */
	public static DefineWallPaperCache getInstance() {
		if (null == instance) {
			instance = new DefineWallPaperCache();
		}
		return instance;
	}

	public final DefineWallPaperBean getDefineWallPaper(Context context) {
		return (DefineWallPaperBean) ObjectFileUtils.readObject(buildWallPaperFilePath(context));
	}

	public final void saveDefineWallPaper(Context context, DefineWallPaperBean wallpaper) {
		ObjectFileUtils.writeObject(buildWallPaperFilePath(context), wallpaper);
	}

	private String buildWallPaperFilePath(Context context) {
		// With no saved userId, the concatenation yields the text null, so every such call shares
		// one file.
		userId = PrefsUtils.getString(context, "userId", null);
		return context.getCacheDir().getAbsolutePath() + "/.dianjinlockscreen/dianjinlockscreen_" + userId + "_define_wallpaper.dat";
	}

	private String	userId;
}
