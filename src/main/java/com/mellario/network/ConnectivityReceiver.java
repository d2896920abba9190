/*
 * Broadcast receiver kept as a lazily created single instance that watches connectivity changes
 * and keeps a list of NetworkStateListener objects. Each connectivity broadcast updates lastState,
 * and the listeners are called only when the state moves to CONNECTED from any other value,
 * including the initial null. Losing the network only records DISCONNECTED and never calls a
 * listener. isNetworkAvailable is a separate check that can be called at any time.
 */
package com.mellario.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public final class ConnectivityReceiver extends BroadcastReceiver {
	
	/**
	 * 实例对象
	 */
	private static ConnectivityReceiver instance = null;
	
	/**
	 * 网络状态监听回调列表
	 */
	private List<NetworkStateListener> listeners = null;
	
	/**
	 * 上一次所记录的网络状态，防止多次回调onStateChanged。
	 */
	private NetworkInfo.State lastState = null;
	
	private ConnectivityReceiver() {
		listeners = new ArrayList<NetworkStateListener>();
	}
	
	public static ConnectivityReceiver getInstance() {
		if (instance == null) {
			instance = new ConnectivityReceiver();
		}
		
		return instance;
	}
	
	/**
	 * 通知网络状态监听器
	 * @param state 状态枚举值
	 */
	private void notifyListeners(NetworkInfo.State state) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStateChanged(state);
		}
	}
	
	/**
	 * 检测网络是否可用
	 * @param context Android上下文
	 * @return 是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and its state is CONNECTED.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo != null
				&& activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}

		return false;
	}
	
	/**
	 * 清空监听器列表
	 */
	private void clearListeners() {
		listeners.clear();
	}
	
	/**
	 * 添加网络状态监听
	 * @param listener
	 */
	public final void addListener(NetworkStateListener listener) {
		// Duplicates are allowed, and each entry is called once for every notification.
		listeners.add(listener);
	}
	
	/**
	 * 删除网络状态监听
	 * @param listener
	 */
	public final void removeListener(NetworkStateListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			if (listener.equals(listeners.get(i))) {
				// Stepping the index back rechecks the element that moved into this slot, so every
				// equal entry goes: [A, A, B] minus A leaves [B].
				listeners.remove(i--);
			}
		}
	}

	/** 
	 * 检测网络状态并根据网络状态变化进行回调.
	 * @param context Android上下文
	 * @param intent  Android意图
	 */
	public final void onReceive(Context context, Intent intent) {
		// 网络状态改变时进行处理
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// With no active network the state is recorded as disconnected, so the next connection
			// notifies the listeners again.
			if (activeNetworkInfo == null) {
				lastState = NetworkInfo.State.DISCONNECTED;
				return;
			}
			if (activeNetworkInfo.isConnected()) {
				if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					// Repeated CONNECTED broadcasts notify only once until a disconnect resets
					// lastState.
					if (lastState != NetworkInfo.State.CONNECTED) {
						lastState = NetworkInfo.State.CONNECTED;
						notifyListeners(lastState);
					}
				} else {
					lastState = NetworkInfo.State.DISCONNECTED;
				}
			} else {
				lastState = NetworkInfo.State.DISCONNECTED;
			}
		}
	}

}
