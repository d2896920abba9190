package com.mellario.freesky.service;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Runnable that redraws the shared download notification with the current percentage; all fields
 * it touches belong to the listener's service.
 */
final class DownloadProgressNotifier implements Runnable {
	
	private final int progress;
	private DownloadListener service;
	
	DownloadProgressNotifier(DownloadListener downloadService, final int progress)
	{
		this.service = downloadService;
		this.progress = progress;
	}
	
	public final void run() {
		Intent downloadIntent = new Intent(service.service, FsSdkService.class);
		PendingIntent downLoading = PendingIntent.getService(service.service, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		service.service.mNotification.icon = android.R.drawable.stat_sys_download;
		service.service.mNotification.setLatestEventInfo(service.service, service.parce.downName, "正在下载: " + progress + "%", downLoading);
		// Notifying with the same downIndex replaces this download's earlier notification instead
		// of adding a new one.
		service.service.mNotificationManager.notify(service.parce.downIndex, service.service.mNotification);
	}
}
