/*
 * Switches to the next visualizer when the manager exists, then shows the controls, which also
 * restarts their 2000 ms hide timer.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerNextClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerNextClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (this.page.visualizerManager != null) {
            this.page.visualizerManager.nextVisualizer(this.page.getContext());
        }
        this.page.showControls();
    }
}
