/*
 * Animation listener with empty callbacks. Attaching it to an animation means nothing follows when
 * that animation starts, repeats or ends. The constructor ignores its AdView argument, so an
 * instance holds no reference to the view and can be created for any AdView without side effects.
 */
package com.mellario.freesky.ad;

import android.view.animation.Animation;

/**
 * Null implementation of {@link Animation.AnimationListener}.
 * 
 */
final class NoOpAnimationListener implements Animation.AnimationListener {
    private AdView adView;

    NoOpAnimationListener(AdView view)
    {
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // NO-OP
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // NO-OP
    }

    /* (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        // NO-OP
    }
}
