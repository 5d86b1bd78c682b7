// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): records the pages and
// events it is given in memory and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TCAgent {
    public static boolean LOG_ON;
    /** "pageStart:", "pageEnd:" or "event:" followed by the name, oldest first. */
    public static final List<String> records = new ArrayList<String>();

    /** Nothing to set up: nothing is sent. */
    public static void init(Context context) {
    }

    /** Crashes are not reported either. */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String pageName) {
        record("pageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("pageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    private static synchronized void record(String entry) {
        records.add(entry);
        if (LOG_ON) {
            Log.d("TCAgent", entry);
        }
    }
}
