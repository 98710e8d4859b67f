/*
 * Click listener that finishes the visualizer activity it was built with, on any click of the view
 * it is attached to.
 */
package com.belberio.equalizerplus.activities;

import android.view.View;

class VisualizerCloseClickListener implements View.OnClickListener {
    
    final VisualizerActivity activity;
    
    VisualizerCloseClickListener(VisualizerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
