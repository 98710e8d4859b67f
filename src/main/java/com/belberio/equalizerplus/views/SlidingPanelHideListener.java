/*
 * Animator listener for the panel's hide animation. When the animation ends, it removes every
 * listener, itself included, from the shared animator and takes the overlay background out of
 * layout.
 */
package com.belberio.equalizerplus.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class SlidingPanelHideListener implements AnimatorListener {

    final PlayerSlidingPanel panel;

    SlidingPanelHideListener(PlayerSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listeners stops this one from firing again when the same animator runs a
        // later animation.
        panel.animator.removeAllListeners();
        panel.overlayBackground.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
