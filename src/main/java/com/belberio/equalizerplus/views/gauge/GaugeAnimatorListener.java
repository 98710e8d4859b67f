/*
 * Keeps the gauge label's visibility in step with the gauge's animation. The label is shown
 * whenever an animation starts, and it is hidden when an animation ends only if the gauge is then
 * disabled, so it disappears after the bar animates down.
 */
package com.belberio.equalizerplus.views.gauge;

class GaugeAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final GaugeView gauge;

    GaugeAnimatorListener(GaugeView gaugeView) {
        this.gauge = gaugeView;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        gauge.labelHidden = false;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // Only hide the label if the gauge is disabled
        if (! gauge.isEnabled() ) {
            gauge.labelHidden = true;
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
