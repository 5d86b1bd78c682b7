package com.baidu.dianjinlockscreen.util;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dianjinlockscreen.callback.PageCallback;

final class PageWebViewClient extends WebViewClient {
	
	final PageCallback callback;
	final UrlStatusTask task;
	
	PageWebViewClient(PageCallback callback, UrlStatusTask task) {
		this.callback = callback;
		this.task = task;
	}
	
	/**
	 * trace linked pages
	 * 
	 * @return returns true if user control the jump process
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the url itself. The callback's answer
		// decides whether the link opens in this view.
		return callback.shouldOverrideUrlLoading(url);
	}
	
	
    /** 
     * rejects pages whose certificate fails validation 
     */ 
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	// cancel() aborts the load instead of proceeding past the certificate error.
    	handler.cancel();
    }
	

	/**
	 * page downloading failed
	 * 
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// onLoadFailed is also called when the HEAD check finds a non-2xx status, so one page can
		// call it twice.
		callback.onLoadFailed();
		super.onReceivedError(view, errorCode, description, failingUrl); 
	}


	/**
	 * page loading started
	 * 
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Every page start sends its own HEAD request. The status reaches the callback through
		// UrlStatusTask.onEvent.
		task.execute(url, callback);
		super.onPageStarted(view, url, favicon);
	}


	/**
	 * page loading finished
	 * 
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		// onPageFinished runs on every finish, whatever status the HEAD request found.
		callback.onPageFinished();
		super.onPageFinished(view, url);
	}


}
