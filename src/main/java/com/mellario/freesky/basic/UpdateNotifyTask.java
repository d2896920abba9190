package com.mellario.freesky.basic;

import android.content.Context;
import android.widget.Toast;

final class UpdateNotifyTask implements Runnable
{
	private UpdateCheckTask task;

	UpdateNotifyTask(UpdateCheckTask checkTask)
	{
		task = checkTask;
	}

	public final void run()
	{
		Context context = FsSdkBasic.getAppContext();
		Toast.makeText(context, "检测到新版本,请查看通知栏信息", Toast.LENGTH_LONG).show();
		task.owner.showUpdateNotification();
	}

}
