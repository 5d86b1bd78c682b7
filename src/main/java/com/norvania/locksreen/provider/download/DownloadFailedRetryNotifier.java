/*
 * Runnable for the retry-failure case that reaches listeners through the same onDownloadFailed
 * callback as a plain failure, so listeners receive it exactly as they would a plain failure.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

final class DownloadFailedRetryNotifier implements Runnable {
	DownloadFailedRetryNotifier(DownloadManager downloadManager,Context context,String url){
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
