package com.baidu.dianjinlockscreen.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.dianjinlockscreen.callback.PageCallback;

final class ProgressChromeClient extends WebChromeClient {
	
	final PageCallback callback;
	
	ProgressChromeClient(PageCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * page loading percentage
	 */
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// Progress runs from 0 to 100 and reaches onProgressChanged before the default handling.
		callback.onProgressChanged(progress);
		super.onProgressChanged(view, progress);
	}
}
