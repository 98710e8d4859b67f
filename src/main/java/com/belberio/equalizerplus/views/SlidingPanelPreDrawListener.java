/*
 * One-shot pre-draw hook that, just before the page view draws, removes itself and sets the
 * sliding panel as the page's long-click listener.
 */
package com.belberio.equalizerplus.views;

import android.view.ViewTreeObserver;

import com.belberio.equalizerplus.util.ViewLongClickListener;
import com.belberio.equalizerplus.views.main.BasePageView;

class SlidingPanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PlayerSlidingPanel panel;
    final BasePageView view;

    SlidingPanelPreDrawListener(PlayerSlidingPanel panel, BasePageView view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the hook run only once.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setLongClickListener((ViewLongClickListener) panel);
        // Returning false cancels the current drawing pass.
        return false;
    }
}
