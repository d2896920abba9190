/*
 * Provides the ad feature's entry points. init registers AdData's fetcher as a connectivity
 * listener, registers the shared ConnectivityReceiver for connectivity changes on the app context,
 * and then requests ad data. unInit undoes both registrations. Both methods need the app context
 * already set through FreeSkySdk.init.
 */
package com.mellario.freesky.ad;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.network.ConnectivityReceiver;

/**
 * FsSdk广告功能接口。
 * 
 */
public class FsSdkAd {

    private static final String LOG_TAG = FsSdkAd.class.getName();
    private static FsSdkAd sFsSdkAd = null;

    private FsSdkAd() {
    }

    /**
     * 获取广告实例对象。
     * @return 广告实例
     */
    public static FsSdkAd getInstance() {
        if (sFsSdkAd == null) {
            sFsSdkAd = new FsSdkAd();
        }
        return sFsSdkAd;
    }

    /**
     * 获取广告器使用者需要的数据。
     * @return 广告数据
     */
    public FreeSkyAdData getFsSdkAdData() {
        // Every call moves the round-robin cursor on; the result is null when there is no live
        // item or the chosen item has no picture.
        AdItem nextAdItem = AdData.getInstance().getNextAdvItem();
        return (nextAdItem != null && nextAdItem.picData != null ) ? new FreeSkyAdData(
                nextAdItem.picData) : null;
    }

    /**
     * 初始化广告功能。
     */
    public void init() {
        AdData.getInstance().init();
        // The same receiver instance is unregistered in unInit; calling unInit without a matching
        // init makes unregisterReceiver throw IllegalArgumentException.
        FsSdkBasic.getAppContext().registerReceiver(ConnectivityReceiver.getInstance(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Requested last, after the listener and receiver are in place.
        AdData.getInstance().requestAdvData();
    }

    /**
     * 资源回收。		
     */
    public void unInit() {
        AdData.getInstance().unInit();
        FsSdkBasic.getAppContext().unregisterReceiver(ConnectivityReceiver.getInstance());
    }
}
