package com.mellario.freesky.service;

import android.app.PendingIntent;
import android.content.Intent;

final class PrepareNotificationTask implements Runnable
{
    private DownloadListener listener;

	PrepareNotificationTask(DownloadListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		Intent i = new Intent(listener.service, FsSdkService.class);
	    PendingIntent pendingIntent = PendingIntent.getService(listener.service, 0, i,
	        PendingIntent.FLAG_UPDATE_CURRENT);
	    listener.service.mNotification.setLatestEventInfo(listener.service, listener.parce.downName, "准备下载: 0%", pendingIntent);
	    listener.service.mNotificationManager.notify(listener.parce.downIndex, listener.service.mNotification);
	}

}
