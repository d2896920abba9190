package com.mellario.network;

import android.net.NetworkInfo;

/**
 * Callback that ConnectivityReceiver invokes, always with the CONNECTED state.
 */
public interface NetworkStateListener {
	void onStateChanged(NetworkInfo.State networkState);
}
