/*
 * Animator listener that keeps a FadeDurationSelector's locked flag set while an animation runs.
 * When the animation ends it sets the arc to the selector's value, starting at the top, and
 * redraws.
 */
package com.belberio.equalizerplus.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeDurationListener implements AnimatorListener {

    final FadeDurationSelector selector;

    FadeDurationListener(FadeDurationSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set while the animation runs; onAnimationEnd() clears it.
        selector.locked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        selector.locked = false;
        // The sweep is the value's share of a full circle, e.g. 0.25 gives 90 degrees. Canvas
        // angles count from 3 o'clock, so -90 starts the arc at 12 o'clock.
        selector.sweepAngle = 360f * selector.value;
        selector.startAngle = -90f;
        selector.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
