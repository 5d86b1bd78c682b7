/*
 * Runnable that tells every listener registered on the owning DownloadManager that a URL finished
 * downloading. The save path it passes is the owner's downloadDir with saveFileName appended, with
 * no separator added.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

final class DownloadCompletedNotifier implements Runnable {
	DownloadCompletedNotifier(DownloadManager downloadManager, final Context context, final String url,
			final String saveFileName) {
		owner=downloadManager;
		this.context=context;
		this.url=url;
		this.saveFileName=saveFileName;
	}

	final DownloadManager owner;
	final Context context;
	final String url;
	final String saveFileName;
	@Override
	public final void run() {
		for (final DownloadListener listener : owner.listeners) {
			listener.onDownloadCompleted(this.context, this.url, owner.downloadDir + this.saveFileName);
		}
	}

}
