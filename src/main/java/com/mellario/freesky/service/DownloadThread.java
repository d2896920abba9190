package com.mellario.freesky.service;

import com.mellario.freesky.aidl.DownParce;

final class DownloadThread extends Thread
{
	private final DownParce parce;
    private FsSdkService service;

	DownloadThread(FsSdkService service, DownParce parce)
	{
	    this.service = service;
		this.parce = parce;
	}

	public final void run()
	{
	    service.doDownload(parce);
	}

}
