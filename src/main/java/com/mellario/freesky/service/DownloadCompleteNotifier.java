/*
 * Runnable that switches the service's shared notification to an auto-cancelling "finished" entry
 * for one download and shows a toast. Tapping the entry opens the downloaded file as an Android
 * package through an ACTION_VIEW intent. The file name and notification id come from
 * listener.parce, and the notification object and its manager come from listener.service, so both
 * must be set up before run is called.
 */
package com.mellario.freesky.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mellario.network.FileUtil;

import java.io.File;

final class DownloadCompleteNotifier implements Runnable {
	
	private DownloadListener listener;
	
	DownloadCompleteNotifier(DownloadListener listener)
	{
		this.listener = listener;
	}
	
	public final void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file path is downloadDir concatenated directly with downName, so downloadDir must
        // end with a separator.
        intent.setDataAndType(Uri.fromFile(new File(FileUtil.downloadDir + listener.parce.downName)), "application/vnd.android.package-archive"); 
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent is
        // reused and its extras are replaced, rather than a second one being created.
        PendingIntent notFinish = PendingIntent.getActivity(listener.service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Plain assignment rather than OR clears every earlier flag and leaves only auto-cancel,
        // so the entry goes away when tapped.
        listener.service.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        listener.service.mNotification.icon = android.R.drawable.stat_sys_download_done;
        listener.service.mNotification.setLatestEventInfo(listener.service, listener.parce.downName, "下载完成: 100%", notFinish);
        // Using downIndex as the id replaces only this download's entry, while two downloads with
        // the same index overwrite each other.
        listener.service.mNotificationManager.notify(listener.parce.downIndex, listener.service.mNotification );	        
        Toast.makeText(listener.service, listener.parce.downName+"下载完成!", Toast.LENGTH_SHORT).show();
	}
}
