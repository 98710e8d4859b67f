/*
 * Runs once, on the next pre-draw of the DJ mode duration selector (after layout). It pushes the
 * stored fade value into the selector and the cover container and, if the player is mid-fade,
 * starts both fade animations.
 */
package com.belberio.equalizerplus.views.main;

import android.view.ViewTreeObserver;

class DjModePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DjModeView owner;
    final float startValue;

    DjModePreDrawListener(DjModeView owner, float startValue) {
        this.owner = owner;
        this.startValue = startValue;
    }

    // Setup the fader value
    @Override
    public boolean onPreDraw() {
        ViewTreeObserver viewTreeObserver = owner.durationSelector.getViewTreeObserver();
        // Removing itself first makes this a one-shot listener; returning true lets the frame
        // draw.
        viewTreeObserver.removeOnPreDrawListener(this);

        // Update the selector and the fade progress
        owner.durationSelector.setValue(startValue);
        owner.coverContainer.setValue(startValue);

        // Check if the player is currently fading
        if (owner.playerManager.isFading()) {
            owner.coverContainer.startFading();
            owner.durationSelector.startFading();
            owner.fadeRunning = false;
        }
        return true;
    }

}
