package com.belberio.equalizerplus.views;

import com.b.a.a_2;
import com.b.a.b_2;

class FadeDurationListener implements b_2 {

    final FadeDurationSelector selector;

    FadeDurationListener(FadeDurationSelector selector) {
        this.selector = selector;
    }

    @Override
    public void a(a_2 animation) {
        // Set while the animation runs; b() clears it.
        selector.locked = true;
    }

    @Override
    public void b(a_2 animation) {
        selector.locked = false;
        // Sweep is the value as a share of a full turn, so value 0.25 gives 90 degrees. Starting
        // at -90 puts the arc's start at twelve o'clock.
        selector.sweepAngle = 360f * selector.value;
        selector.startAngle = -90f;
        selector.invalidate();
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
