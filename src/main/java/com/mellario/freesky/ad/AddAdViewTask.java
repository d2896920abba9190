/*
 * Runs on the UI thread to build a new, hidden AdViewGroup, make it the AdView's current group,
 * add it at the ad size, and hand the old and new groups to swapAd.
 */
package com.mellario.freesky.ad;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Task to add an ad view on ad panel.
 * 
 */
final class AddAdViewTask implements Runnable {
    private AdSwitchThread owner;

    AddAdViewTask(AdSwitchThread adSwitchThread)
    {
        owner = adSwitchThread;
    }

    @Override
    public final void run()
    {
        AdViewGroup group = new AdViewGroup(owner.adView.getContext(), owner.adView);
        // Starts hidden so that it does not appear before swapAd shows it.
        group.setVisibility(View.GONE);
        AdViewGroup oldGroup = owner.adView.avg;
        owner.adView.avg = group;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(owner.adView.adViewWidth, owner.adView.adViewHeight);
        params.setMargins(0, 0, 0, 0);
        owner.adView.addView(group, params);
        owner.adView.swapAd(oldGroup, group);
    }
}
