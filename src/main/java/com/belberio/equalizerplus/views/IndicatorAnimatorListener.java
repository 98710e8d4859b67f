/*
 * Animator listener for a PlayingTrackIndicator's endless bar animation. It acts only on repeat,
 * when it draws new random seeds so that each sine cycle gives the three bars different
 * amplitudes.
 */
package com.belberio.equalizerplus.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class IndicatorAnimatorListener implements AnimatorListener {

    final PlayingTrackIndicator indicator;

    IndicatorAnimatorListener(PlayingTrackIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) { }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Fresh seeds on each onAnimationRepeat() callback give the bars a new pattern.
        indicator.randomizeSeeds();
    }
}
