package com.mellario.freesky.service;

import com.mellario.freesky.aidl.DownParce;
import com.mellario.network.FileUtil;
import com.mellario.network.ProgressListener;
import com.mellario.network.ProgressState;

final class DownloadListener implements ProgressListener
{
	final FsSdkService service;
	DownParce parce = null;

	public DownloadListener(FsSdkService service, DownParce parce)
	{
	    this.service = service;
		this.parce = parce;
	}

	@Override
	public final void onProgress(ProgressState state, int current, int total)
	{
        int value = 0;
		switch (state) {
		case Prog_Start:
		    service.mHandler.post(new PrepareNotificationTask(this));
			break;
		case Prog_Running:
		    value = current * 100 / total;
            service.mHandler.post(new DownloadProgressNotifier(this, value));
			break;
		case Prog_Finish:
		    DownloadElement element = service.removeDownElement(parce);
            service.mHandler.post(new DownloadCompleteNotifier(this));
            FileUtil.releaseLock(element.lock);
            FileUtil.deleteFile(FileUtil.downloadDir + parce.downName + ".lck");
            service.doDownloadThread(service.getNextDownElement());
			break;
		case Prog_Error:
		    DownloadElement element2 = service.removeDownElement(parce);
			service.mHandler.post(new DownloadFailedNotifier(this, element2));
            FileUtil.releaseLock(element2.lock);
            service.doDownloadThread(service.getNextDownElement());
            break;
		default:
			break;
		}
	}
}
