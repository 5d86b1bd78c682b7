package com.norvania.locksreen.provider.download;

public final class DownloadControl {

    /**
     * Listener type of AdCache's state listeners.
     */
    public interface AppStateChangedListener {
    }
}
