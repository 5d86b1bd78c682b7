/*
 * Runnable that reports a failed download of one URL to each listener registered on the owning
 * DownloadManager, by calling onDownloadFailed with the stored context.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

final class DownloadFailedNotifier implements Runnable {
	DownloadFailedNotifier(DownloadManager downloadManager,Context context,String url){
		owner=downloadManager;
		this.context=context;
		this.url=url;
	}
	final DownloadManager owner;
	final Context context;
	final String url;
	@Override
	public final void run() {
		for (final DownloadListener listener : owner.listeners) {
			listener.onDownloadFailed(this.context, this.url);
		}
	}
}
