/*
 * A tap on the visualizer surface shows the controls and, through showControls, restarts their
 * two-second hide timer.
 */
package com.belberio.equalizerplus.activities;

import android.view.View;

class VisualizerSurfaceClickListener implements View.OnClickListener {
    final VisualizerActivity activity;

    VisualizerSurfaceClickListener(VisualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showControls();
    }
}
