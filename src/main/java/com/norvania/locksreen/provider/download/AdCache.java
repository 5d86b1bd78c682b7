/*
 * Keeps one process-wide set of AdBean lists, created on the first getInstance call. It can fill
 * the downloaded and downloading lists once from two object files under the app's data directory.
 * Creating the instance also starts the DownloadManager's task runner.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

import com.norvania.locksreen.provider.bean.AdBean;
import com.norvania.locksreen.provider.util.ObjectFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AdCache {

	private List<AdBean> downloadingList = new ArrayList<AdBean>();
	private List<AdBean> downloadedList = new ArrayList<AdBean>();
	private List<AdBean> installableList = new ArrayList<AdBean>();

	private final String downloadedCachePath = "shared_prefs/downloaded_cache.nd";
	private final String downloadingCachePath = "shared_prefs/downloading_cache.nd";

	private List<DownloadControl.AppStateChangedListener> stateListeners = new ArrayList<DownloadControl.AppStateChangedListener>();

	public boolean loaded = false;

	/**
	 * Runs only while loaded is false. A file that reads back as null leaves the matching empty
	 * list in place, and loaded is set either way, so later calls skip the read unless loaded is
	 * reset.
	 */
	public void loadCache(Context context) {
		if (!loaded) {
			Object downloadedObject = ObjectFileUtils.readObject(context.getFilesDir().getParent() + File.separator
					+ downloadedCachePath);
			Object downloadingObject = ObjectFileUtils.readObject(context.getFilesDir().getParent() + File.separator
					+ downloadingCachePath);
			synchronized (this.downloadedList) {
				if (downloadedObject != null)
					this.downloadedList = (ArrayList) downloadedObject;
			}
			synchronized (this.downloadingList) {
				if (downloadingObject != null)
					this.downloadingList = (ArrayList) downloadingObject;
			}
			loaded = true;
		}
	}

	private static AdCache instance = null;


	private AdCache() {
		DownloadManager.getInstance().runTasks();
	}

	public static AdCache getInstance() {

		if (instance == null) {
			instance = new AdCache();
		}
		return instance;
	}

}
