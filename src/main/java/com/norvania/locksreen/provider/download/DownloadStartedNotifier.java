/*
 * Runnable that tells each listener of the owning DownloadManager that a URL began downloading,
 * giving the target path built as downloadDir followed directly by saveFileName.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

final class DownloadStartedNotifier implements Runnable {
	DownloadStartedNotifier(DownloadManager downloadManager ,final Context context, final String url, final String saveFileName){
		owner= downloadManager;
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
		for(final DownloadListener listener : owner.listeners){
			listener.onDownloadStarted(context, url, owner.downloadDir+saveFileName);
		}
	}
	
}
