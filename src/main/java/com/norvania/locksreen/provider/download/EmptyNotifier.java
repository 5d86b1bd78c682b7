/*
 * Runnable that keeps an owner, a context and a URL and, when run, loops over the owner's
 * listeners without calling any of them.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

final class EmptyNotifier implements Runnable {
	EmptyNotifier(DownloadManager downloadManager,Context context,String url){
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
		}
	}
}
