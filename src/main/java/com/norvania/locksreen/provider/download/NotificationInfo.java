/*
 * Mutable holder for one download notification's state: the built Notification, its icon, texts
 * and behaviour flags, and its speed, progress percent and last update time.
 */
package com.norvania.locksreen.provider.download;

import android.app.Notification;

public final class NotificationInfo {
	public Notification notification;
	public int iconResId;
	public String title;
	public String message;
	public boolean autoCancel;
	public boolean ongoing;
	public boolean silent;
	public int flags;
	public float speed;
	public float progressPercent;
	public long lastUpdateTime;
}
