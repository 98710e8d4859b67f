/*
 * Animator listener for the panel's show animation. It makes the overlay background visible as
 * soon as the animation starts, and when it ends it removes every listener, itself included, from
 * the shared animator.
 */
package com.belberio.equalizerplus.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class SlidingPanelShowListener implements AnimatorListener {

    final PlayerSlidingPanel panel;

    SlidingPanelShowListener(PlayerSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.overlayBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Once cleared, a later animation on the same animator can attach its own listener without
        // this one firing too.
        panel.animator.removeAllListeners();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
