/*
 * Handles a click on the ad currently shown. An item with appID 0 opens its URL in AdwebActivity;
 * any other item starts an app download through FsSdkBasic. After that, the item is disabled so
 * that rotation no longer picks it.
 */
package com.mellario.freesky.ad;

import android.content.Intent;
import android.view.View;

import com.mellario.freesky.aidl.DownParce;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.webview.AdwebActivity;

/**
 * 广告页点击事件监听接口。
 * 
 */
class AdEvent implements View.OnClickListener {
    private static final String LOG_TAG = AdEvent.class.getName();

    @Override
    public void onClick(View v) {
        // The View argument is never read, which lets FreeSkyAdData.onAdClicked pass null.
        AdItem adItem = AdData.getInstance().getNowAdvItem();
        if (adItem != null) {
            
            // The two checks exclude each other, so exactly one action runs for each click.
            if (adItem.appID == 0) {
                onClickOpenBrowser(adItem.adUrl);
            }
            if (adItem.appID != 0) {
                onClickStartDownload(adItem.appID, adItem.adUrl);
            }
            AdData.getInstance().disableAdvItem(adItem);
        }
    }

    public void onClickOpenBrowser(String url) {
        Intent intent = new Intent(FsSdkBasic.getAppContext(),
                AdwebActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("START_URL", url);
        FsSdkBasic.getAppContext().startActivity(intent);
    }

    public void onClickStartDownload(int appId, String url) {
        // The download request carries both the ad URL and the app id.
        DownParce downParce = new DownParce();
        downParce.downURL = url;
        downParce.downAppID = appId;
        FsSdkBasic.getInstance().startDownloadService(downParce);
    }
}
