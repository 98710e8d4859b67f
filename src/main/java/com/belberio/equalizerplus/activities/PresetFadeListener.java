/*
 * Hides the preset action button container at the end of the fade animation it listens to. The
 * start, cancel and repeat callbacks do nothing.
 */
package com.belberio.equalizerplus.activities;

import android.view.View;

class PresetFadeListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final PresetListActivity activity;

    PresetFadeListener(PresetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        activity.actionButtonContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        // do nothing
    }
}
