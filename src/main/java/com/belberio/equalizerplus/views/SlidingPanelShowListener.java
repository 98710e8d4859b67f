package com.belberio.equalizerplus.views;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

class SlidingPanelShowListener implements b_2 {

    final PlayerSlidingPanel panel;

    SlidingPanelShowListener(PlayerSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void a(a_2 animation) {
        // The overlay is shown before the show animation starts, so it is visible throughout.
        panel.overlayBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(a_2 animation) {
        panel.animator.f();
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
