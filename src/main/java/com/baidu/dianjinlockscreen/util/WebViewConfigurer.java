/*
 * Wires one PageCallback into a WebView so that navigation, load errors, HEAD status checks and
 * progress all report to it.
 */
package com.baidu.dianjinlockscreen.util;

import android.webkit.WebView;

import com.baidu.dianjinlockscreen.callback.PageCallback;

/**
 * 
 * 封装 WebView 与 PageCallback 的交互代码
 * 
 **/
public final class WebViewConfigurer {

	public static void bindCallback(WebView web, PageCallback callback) {
		// Passed to the page client, which executes it with each started URL.
		UrlStatusTask task = new UrlStatusTask();
		web.setWebViewClient(new PageWebViewClient(callback, task));
		web.setWebChromeClient(new ProgressChromeClient(callback));
	}
	
}
