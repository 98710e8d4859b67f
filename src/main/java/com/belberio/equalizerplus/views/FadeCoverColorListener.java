/*
 * Animator listener that acts only when a cover fade is cancelled; it then resets the tint on two
 * views of the shared FadeCoverContainer, and its start, end and repeat events do nothing.
 */
package com.belberio.equalizerplus.views;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeCoverColorListener implements AnimatorListener {

    final FadeCoverContainer container;

    FadeCoverColorListener(FadeCoverContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel the front cover loses its filter and the fading cover gets back the black
        // SRC_ATOP tint at alpha 153 of 255, the same tint FadeCoverSwapListener applies when a
        // swap ends.
        container.currentCoverView.setColorFilter(null);
        container.fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
