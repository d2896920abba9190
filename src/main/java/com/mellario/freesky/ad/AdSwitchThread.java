package com.mellario.freesky.ad;

/**
 * Thread to find a new ad to show on screen.
 * 
 */
final class AdSwitchThread extends Thread {
    AdView adView;
    
    AdSwitchThread(AdView view)
    {
        super();
        adView = view;
    }

    @Override
    public final void run()
    {
        AdData adData = AdData.getInstance();
        AdItem bestAdv = adData.getNextAdvItem();
        // No ad to show
        if (bestAdv == null) {
            // The flag is cleared on this thread. The view change is posted to uiHandler because
            // views may only be touched on the UI thread.
            adView.isShowingAd = false;
            //Ad group should be removed from ui thread.
            adView.uiHandler.post(new RemoveAllAdsTask(this));
        } else {
            adView.uiHandler.post(new AddAdViewTask(this));
        }
    }
}
