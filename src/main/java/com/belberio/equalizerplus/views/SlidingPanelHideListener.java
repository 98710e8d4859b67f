package com.belberio.equalizerplus.views;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

class SlidingPanelHideListener implements b_2 {

    final PlayerSlidingPanel panel;

    SlidingPanelHideListener(PlayerSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {
        // The overlay is hidden only after the hide animation ends, so it stays visible during it.
        panel.animator.f();
        panel.overlayBackground.setVisibility(View.GONE);
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
