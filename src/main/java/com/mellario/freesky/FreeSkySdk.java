/*
 * Acts as the single facade that host apps call, forwarding each request to the FsSdkBasic,
 * FsSdkAd, SdkConfig or AdwebActivity singletons and helpers. init stores the app context, binds
 * the service, and sends an active report only when FsSdkBasic reports a nonzero MID. unInit
 * reverses init in the opposite order: it unbinds first, then clears the context. The ad methods
 * need initFreeSkyAd to have run, and unInitFreeSkyAd releases what it set up.
 */
package com.mellario.freesky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mellario.freesky.ad.FreeSkyAdData;
import com.mellario.freesky.ad.FsSdkAd;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.basic.SdkConfig;
import com.mellario.freesky.webview.AdwebActivity;

/**
 * FreeSky SDK外部调用接口。
 *
 */
public final class FreeSkySdk {

    private static FreeSkySdk sFsSdk = null;

    private FreeSkySdk() {
    };

    /**
     * 获取Sdk实例对象。
     * @return Sdk实例对象
     */
    public static FreeSkySdk getInstance() {
        // Created lazily on the first call; the object holds no state of its own, so every method
        // just delegates.
        if (sFsSdk == null) {
            sFsSdk = new FreeSkySdk();
        }
        return sFsSdk;
    }

    /**
     * 用户上报。
     */
    public final void doActiveReoprt() {
        FsSdkBasic.getInstance().userReportActive();
    }

    /**
     * 检查更新。
     */
    public final void doCheckUpdate() {
        FsSdkBasic.getInstance().checkUpdate();
    }

    /**
     * 外部接口：获取广告数据。
     * @return 返回的数据类型为后端广告数据 + 广告监听事件。若没有数据时返回null。
     */
    public final FreeSkyAdData getAdData() {
        return FsSdkAd.getInstance().getFsSdkAdData();
    }

    /**
     * 获取Sdk配置信息。
     * @param key 保存相关信息的key值
     * @return 配置值
     */
    public final String getUserFiled(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }

    /**
     * 初始化Sdk。
     * @param context app上下文
     */
    public final void init(Context context) {
        // The context is stored before binding, and unInit clears it only after unbinding, so the
        // service calls always run while a context is set.
        FsSdkBasic.setAppContext(context);
        FsSdkBasic.getInstance().bindSkyService();
        // A MID of 0 skips the active report, so no report is sent until FsSdkBasic holds a
        // nonzero MID.
        if (FsSdkBasic.getInstance().getMID() != 0) {
            FsSdkBasic.getInstance().reportActive();
        }
    }

    /**
     * 初始化FreeSky广告功能。
     */
    public final void initFreeSkyAd() {
        FsSdkAd.getInstance().init();
    }

    /**
     * 拉起开屏Web Activity。<br>
     * 使用该接口时，需要自己实现Activity Result回调。
     * @param context app主线程context
     * @param requestCode Web结果id，用于回调方法的区分
     */
    public final void startWebAdv(Context context, int requestCode) {
        // Both AdwebActivity status values are reset to 0 before every launch, so the new page
        // starts from a known state.
        AdwebActivity.setPageStatus(0);
        AdwebActivity.setReceivedStatus(0);
        // The context must be an Activity, because it is cast to Activity to call
        // startActivityForResult; any other Context throws ClassCastException.
        Intent intent = new Intent(context, AdwebActivity.class);
        // The start URL is the fixed ad-wall base address followed by the suffix returned from
        // FsSdkBasic.getAdWallURL().
        intent.putExtra("START_URL", "http://ads.example/wap/adwall"
                + FsSdkBasic.getInstance().getAdWallURL());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 释放Sdk。
     */
    public final void unInit() {
        FsSdkBasic.getInstance().unBindSkyService();
        FsSdkBasic.setAppContext(null);
    }

    /**
     * 释放FreeSky广告功能相关资源。
     */
    public final void unInitFreeSkyAd() {
        FsSdkAd.getInstance().unInit();
    }
}
