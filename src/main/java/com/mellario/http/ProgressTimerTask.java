package com.mellario.http;

import com.mellario.network.ProgressState;

import java.util.TimerTask;

/**
 * Timer task that sends Prog_Running with the downloadedBytes and totalBytes values DownloadTask
 * writes into it, narrowed to int.
 */
final class ProgressTimerTask extends TimerTask {
	
	public long downloadedBytes = 0L;
	public long totalBytes = 0L;
	private DownloadTask owner;
	
	ProgressTimerTask(DownloadTask task) {
		owner = task;
	}

	public final void run() {
		if (owner.listener != null) {
			owner.listener.onProgress(ProgressState.Prog_Running,
					(int) downloadedBytes, (int) totalBytes);
		}
	}

}
