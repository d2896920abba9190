/*
 * Runnable that turns the shared notification into a warning entry for a failed download and shows
 * a toast. Tapping the entry sends downloadInfo.parce back to FsSdkService under the
 * SERVICE_DOWNLOAD extra. The title and id come from listener.parce, and the notification object
 * comes from listener.service.
 */
package com.mellario.freesky.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

final class DownloadFailedNotifier implements Runnable {
	
	private final DownloadElement downloadInfo;
	private DownloadListener listener;
	
	DownloadFailedNotifier(DownloadListener listener, final DownloadElement downloadInfo)
	{
		this.listener = listener;
		this.downloadInfo = downloadInfo;
	}
	
	public final void run() {
        Intent intent = new Intent(listener.service, FsSdkService.class);
        intent.putExtra("SERVICE_DOWNLOAD", downloadInfo.parce);
        // The progress notifier builds an equal FsSdkService intent with code 0, so both resolve
        // to one PendingIntent, and FLAG_UPDATE_CURRENT lets whichever runs last set its extras.
        PendingIntent pi = PendingIntent.getService(listener.service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        listener.service.mNotification.icon = android.R.drawable.stat_sys_warning;
        // Assigning the flags drops any earlier flags and keeps only auto-cancel.
        listener.service.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        listener.service.mNotification.setLatestEventInfo(listener.service, "出错啦! 下载失败, 请稍后再试!", listener.parce.downName, pi);
        listener.service.mNotificationManager.notify(listener.parce.downIndex, listener.service.mNotification );
        Toast.makeText(listener.service, listener.parce.downName+"下载失败...请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
