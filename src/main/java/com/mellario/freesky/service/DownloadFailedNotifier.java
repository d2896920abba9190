package com.mellario.freesky.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

/**
 * Runnable that marks a download as failed; tapping the notification sends the download's parce
 * back to FsSdkService as a retry request.
 */
final class DownloadFailedNotifier implements Runnable {
	
	private final DownloadElement downloadInfo;
	private DownloadListener service;
	
	DownloadFailedNotifier(DownloadListener downloadService, final DownloadElement downloadInfo)
	{
		this.service = downloadService;
		this.downloadInfo = downloadInfo;
	}
	
	public final void run() {
        Intent intent = new Intent(service.service, FsSdkService.class);
        // The service reads this extra under the key "SERVICE_DOWNLOAD"; the key must match on
        // both sides.
        intent.putExtra("SERVICE_DOWNLOAD", downloadInfo.parce);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later failure replaces this intent's
        // extras.
        PendingIntent pi = PendingIntent.getService(service.service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        service.service.mNotification.icon = android.R.drawable.stat_sys_warning;
        service.service.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // Here the title is the error text and the download name is the detail line, the reverse
        // of the other notifiers.
        service.service.mNotification.setLatestEventInfo(service.service, "出错啦! 下载失败, 请稍后再试!", service.parce.downName, pi);
        service.service.mNotificationManager.notify(service.parce.downIndex, service.service.mNotification );
        Toast.makeText(service.service, service.parce.downName+"下载失败...请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
