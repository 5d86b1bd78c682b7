package com.baidu.dianjinlockscreen.callback;

/**
 * Implemented by pages that show a WebView, to hear its load progress, failed and finished loads
 * and the links it is about to open.
 */
public interface PageCallback {

    public void onProgressChanged(int progress);

    public void onLoadFailed();

    public void onPageFinished();

    public boolean shouldOverrideUrlLoading(String url);
}
