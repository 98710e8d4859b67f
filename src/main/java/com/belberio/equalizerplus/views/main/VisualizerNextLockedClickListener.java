/*
 * Switches to the next visualizer from the locked-state button when the manager exists. Unlike the
 * unlocked button, it leaves the controls and their timer alone.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerNextLockedClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerNextLockedClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (this.page.visualizerManager != null) {
            this.page.visualizerManager.nextVisualizer(this.page.getContext());
        }
    }
}
