package com.mellario.freesky.ad;

import android.view.animation.Animation;

/**
 * Fade listener that fades in the new {@link AdViewGroup} once the old one has faded out.
 *
 */
final class AdFadeListener implements Animation.AnimationListener {
    /**
     * Kept so the end of the old group's fade-out can hand both groups back to fadeInNewAd.
     */
    private AdView adView;
    private final AdViewGroup fromGroup;
    private final AdViewGroup toGroup;

    AdFadeListener(AdView view, AdViewGroup from, AdViewGroup to)
    {
        adView = view;
        fromGroup = from;
        toGroup = to;
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Runs only once the old group's fade-out has ended, so the new group never starts fading
        // in while the old one is still visible.
        adView.fadeInNewAd(fromGroup, toGroup);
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
