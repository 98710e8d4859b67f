package com.belberio.equalizerplus.views;

import com.b.a.a_2;
import com.b.a.b_2;

class IndicatorAnimatorListener implements b_2 {

    final PlayingTrackIndicator indicator;

    IndicatorAnimatorListener(PlayingTrackIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void a(a_2 animation) { }

    @Override
    public void b(a_2 animation) { }

    @Override
    public void c(a_2 animation) { }

    @Override
    public void d(a_2 animation) {
        // Fresh seeds on each d() callback give the bars a new pattern.
        indicator.randomizeSeeds();
    }
}
