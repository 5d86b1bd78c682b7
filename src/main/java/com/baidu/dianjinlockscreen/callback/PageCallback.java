package com.baidu.dianjinlockscreen.callback;

/**
 * Implemented by pages to receive selection, refresh and reset events.
 */
public interface PageCallback {

    public void onSelect(int position);

    public void onRefresh();

    public void onReset();

    public boolean isAllowed(String eventName);
}
