/*
 * Runs on the UI thread to hide a finished ad group and remove it from the owning listener's
 * AdView.
 */
package com.mellario.freesky.ad;

import android.view.View;

/**
 * Task to remove {@link AdViewGroup} from {@link AdView}.
 * 
 */
final class RemoveViewTask implements Runnable {
    private RemoveOldAdListener owner;
    private final AdViewGroup group;

    RemoveViewTask(RemoveOldAdListener removeOldAdListener, AdViewGroup oldGroup)
    {
        owner = removeOldAdListener;
        group = oldGroup;
    }

    @Override
    public final void run()
    {
        // A null group, for example when there was no previous ad, is skipped.
        if (group != null) {
            group.setVisibility(View.GONE);
            owner.adView.removeView(group);
        }
    }
}
