package com.belberio.equalizerplus.views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

class FadeCoverSwapListener implements b_2 {

    final FadeCoverContainer container;

    FadeCoverSwapListener(FadeCoverContainer container) {
        this.container = container;
    }

    @Override
    public void a(a_2 animation) {
        // The third cover is visible only while the animation runs; b() hides it again.
        container.nextFadingCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(a_2 animation) {

        // Offset of the fading cover's centre from the container's centre. Left 100, right 300 and
        // width 600 give -100; integer division drops halves.
        final float translation = (container.fadingCoverView.getRight() + container.fadingCoverView.getLeft() - container.getMeasuredWidth()) / 2;

        // Rotates the three drawables: current takes fading, fading takes next, next takes the old
        // current. tmp keeps that one from being lost.
        Drawable tmp = container.currentCoverView.getDrawable();
        container.currentCoverView.setImageDrawable(container.fadingCoverView.getDrawable());
        container.fadingCoverView.setImageDrawable(container.nextFadingCoverView.getDrawable());
        container.nextFadingCoverView.setImageDrawable(tmp);

        // Value 0 gives 11.25, value 1 gives 1.25.
        com.b.c.a_2.b(container.fadingCoverView, container.value * (-10) + 11.25f);
        com.b.c.a_2.e(container.fadingCoverView, -translation * container.value);
        com.b.c.a_2.f(container.fadingCoverView, 0f);

        // Same tint as FadeCoverColorListener, so the new fading cover is dimmed too.
        container.fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        container.nextFadingCoverView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void c(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }
}
