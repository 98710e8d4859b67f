package com.belberio.equalizerplus.views.gauge;

/**
 * Keeps GaugeView.labelHidden in step with the value animation.
 */
class GaugeAnimatorListener implements com.b.a.b_2 {

    final GaugeView gauge;

    GaugeAnimatorListener(GaugeView gaugeView) {
        this.gauge = gaugeView;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        // The label is shown again so drawIndicator runs while the value moves.
        gauge.labelHidden = false;
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        // Only hide the label if the gauge is disabled
        if (! gauge.isEnabled() ) {
            gauge.labelHidden = true;
        }
    }

    @Override
    public void c(com.b.a.a_2 animation) {

    }

    @Override
    public void d(com.b.a.a_2 animation) {

    }
}
