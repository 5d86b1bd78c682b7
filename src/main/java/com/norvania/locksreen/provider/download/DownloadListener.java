/*
 * Callback contract for download events: parameterless lifecycle hooks, plus per-URL events that
 * carry the context and, where a file exists, its full save path. The notifier Runnables call the
 * started, completed and failed methods; onIdle has an empty default, so implementers may leave it
 * out.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;

public interface DownloadListener {

	void onStart();

	void onStop();

	void onPause();

	void onResume();

	void onFinish();

	/** on downloading started. */
	void onDownloadStarted(Context context, final String url, final String savePath);

	/** on downloading progress. */
	void onProgress(final String url, float percent);

	/** on download completed */
	void onDownloadCompleted(Context context, final String url, final String savePath);

	/** on download failed */
	void onDownloadFailed(Context context, final String url);

	void onWaiting();

	void onRetry();

	default void onIdle() {
	}

	void onDownloadFinished(final Context context,final String url,final String savePath);
	void onDownloadPaused(final Context context,final String url);
	void onDownloadCancelled(final Context context, final String url);
}
