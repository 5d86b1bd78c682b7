/*
 * Formats the current moment in the default locale and time zone, as 24-hour time, as month and
 * day, or as a weekday name.
 */
package com.baidu.dianjinlockscreen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
	
	/**
	 * Holds only the most recent pattern, since each method replaces it before formatting.
	 */
	private static SimpleDateFormat formatter;
	
	public static String currentTime() {
		formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	public static String currentDate() {
		formatter = new SimpleDateFormat("MM\u6708dd\u65e5");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	public static String weekdayName() {
		formatter = new SimpleDateFormat("E");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

}
