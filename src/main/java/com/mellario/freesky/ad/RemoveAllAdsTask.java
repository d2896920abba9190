package com.mellario.freesky.ad;

/**
 * Task to remove all ads from ad panel.
 *
 */
final class RemoveAllAdsTask implements Runnable {
    private AdSwitchThread owner;
    
    RemoveAllAdsTask(AdSwitchThread adSwitchThread)
    {
        owner = adSwitchThread;
    }

    @Override
    public final void run()
    {
        // Removes every child of the AdView, whichever group is current.
        owner.adView.removeAllViews();
    }
}
