/*
 * Listens to the fade-out of an old ad group. When the fade ends, it posts a RemoveViewTask to the
 * AdView's UI handler, which hides that group and detaches it from the AdView.
 */
package com.mellario.freesky.ad;

import android.view.animation.Animation;

/**
 * 
 * Fade listener for removing an added {@link AdViewGroup}.
 *
 */
final class RemoveOldAdListener implements Animation.AnimationListener {
    AdView adView;
    private final AdViewGroup group;
    
    RemoveOldAdListener(AdView view, AdViewGroup oldGroup)
    {
        adView = view;
        group = oldGroup;
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Removal is posted rather than done here, so the view tree is not changed inside the
        // animation callback.
        adView.uiHandler.post(new RemoveViewTask(this, group));
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {}

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationStart(Animation animation) {}
}
