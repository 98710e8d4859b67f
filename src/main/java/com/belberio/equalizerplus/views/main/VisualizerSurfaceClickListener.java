/*
 * Tapping the visualizer surface shows the controls and restarts the 2000 ms timer that hides them
 * again.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerSurfaceClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerSurfaceClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.showControls();
    }
}
