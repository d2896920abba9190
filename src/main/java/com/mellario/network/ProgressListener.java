package com.mellario.network;

/**
 * Progress callback; DownloadTask sends byte counts with Prog_Running and zeros with every other
 * state.
 */
public interface ProgressListener {
	void onProgress(ProgressState state, int current, int total);
}
