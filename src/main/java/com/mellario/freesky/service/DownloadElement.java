package com.mellario.freesky.service;

import com.mellario.freesky.aidl.DownParce;

import java.nio.channels.FileLock;

final class DownloadElement
{
	public DownParce parce = null;
	public FileLock lock = null;
	private FsSdkService service;

	public DownloadElement(FsSdkService service, DownParce parce, FileLock lock)
	{
		this.parce = parce;
		this.lock = lock;
	}
}
