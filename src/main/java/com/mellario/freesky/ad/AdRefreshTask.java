package com.mellario.freesky.ad;

import java.util.TimerTask;

/**
 * The task to refresh ad on screen.
 * 
 */
final class AdRefreshTask extends TimerTask {
    private AdView adView;
    
    AdRefreshTask(AdView view)
    {
        super();
        adView = view;
    }

    @Override
    public final void run()
    {
        // Called on the Timer thread, not the UI thread.
        adView.showAd();
    }
}
