package com.belberio.equalizerplus.views;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.b.a.a_2;
import com.b.a.b_2;

class FadeCoverColorListener implements b_2 {

    final FadeCoverContainer container;

    FadeCoverColorListener(FadeCoverContainer container) {
        this.container = container;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {

    }

    @Override
    public void c(a_2 animation) {
        // The current cover loses its tint, while the fading one gets 60% black (153 of 255).
        // SRC_ATOP tints only its opaque pixels.
        container.currentCoverView.setColorFilter(null);
        container.fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void d(a_2 animation) {

    }
}
