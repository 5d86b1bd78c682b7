package com.baidu.dianjinlockscreen.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;

/**
 * 
 * Integrated TalkingData mobile statistics
 * 
 **/
public final class StatsAgent {

    /**
     * One switch for every method below. When it is false, each call does nothing and TCAgent is
     * never touched.
     */
    private static boolean enabled = true;

    /**
     * Initialize the mobile statistics service
     */
    public static void init(Context app) {
        if (enabled) {
            // Any Throwable from the statistics library is swallowed, so reporting can never crash
            // the caller.
            try {
            	TCAgent.LOG_ON = true;
                TCAgent.init(app);
                TCAgent.setReportUncaughtExceptions(true);
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    /**
     * Call when a page begins
     */
    public static void startPage(Context context, String pageName) {
        if (enabled) {
        	try {
				TCAgent.onPageStart(context, pageName);
			} catch (Throwable e) {
	                // do nothing
	        }
        }
    }
    
    /**
     * Call when a page ends
     */
    public static void endPage(Context context, String pageName) {
        if (enabled) {
        	try {
				TCAgent.onPageEnd(context, pageName);
			} catch (Throwable e) {
	                // do nothing
	        }
        }
    }
    
    /**
     * @param fragment  fragment whose activity is reported
     */
    public static void startFragmentPage(Fragment fragment, String pageName) {
        if (enabled) {
        	try {
				// The page is reported against the fragment's host activity. A detached fragment
				// gives null here, and that null is passed to TCAgent as is.
				TCAgent.onPageStart(fragment.getActivity(), pageName);
			} catch (Throwable e) {
	                // do nothing
	        }
        }
    }
    
    /**
     * Counterpart of startFragmentPage. Use the same pageName so the start and end refer to one
     * page.
     */
    public static void endFragmentPage(Fragment fragment, String pageName) {
        if (enabled) {
        	try {
				TCAgent.onPageEnd(fragment.getActivity(), pageName); 
        	} catch (Throwable e) {
	                // do nothing
	        }
        }
    }

    /**
     * Reports an event
     */
    public static void trackEvent(Context context, String eventId) {
        if (enabled) {
        	try {
				TCAgent.onEvent(context, eventId); 
			} catch (Throwable e) {
	                // do nothing
	        }
        }
    }
}
