package com.mellario.freesky.service;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Runnable that redraws the shared download notification with the current percentage; all fields
 * it touches belong to the listener's listener.
 */
final class DownloadProgressNotifier implements Runnable {
	
	private final int progress;
	private DownloadListener listener;
	
	DownloadProgressNotifier(DownloadListener listener, final int progress)
	{
		this.listener = listener;
		this.progress = progress;
	}
	
	public final void run() {
		Intent downloadIntent = new Intent(listener.service, FsSdkService.class);
		PendingIntent downLoading = PendingIntent.getService(listener.service, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		listener.service.mNotification.icon = android.R.drawable.stat_sys_download;
		listener.service.mNotification.setLatestEventInfo(listener.service, listener.parce.downName, "正在下载: " + progress + "%", downLoading);
		// Notifying with the same downIndex replaces this download's earlier notification instead
		// of adding a new one.
		listener.service.mNotificationManager.notify(listener.parce.downIndex, listener.service.mNotification);
	}
}
