package com.mellario.freesky.basic;

final class UpdateCheckTask implements Runnable
{
	final UpdateChecker owner;

	UpdateCheckTask(UpdateChecker object)
	{
		owner = object;
	}

	public final void run()
	{
		AppInfo appInfo = FsSdkBasic.getInstance().getAppInfo();
		if (owner.checkUpdate(String.valueOf(appInfo.appID),
				String.valueOf(appInfo.chnID),
				String.valueOf(appInfo.verID)))
			owner.handler.post(new UpdateNotifyTask(this));
		owner.setIsRunning(false);
	}
}
