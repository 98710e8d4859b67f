/*
 * Switches to the previous visualizer from the locked-state button when the manager exists,
 * without showing the controls or restarting their hide timer.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerPreviousLockedClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerPreviousLockedClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (this.page.visualizerManager != null) {
            this.page.visualizerManager.previousVisualizer(this.page.getContext());
        }
    }
}
