package com.belberio.equalizerplus.activities;

import android.view.View;

class VisualizerStartClickListener implements View.OnClickListener {
    
    final VisualizerActivity activity;
    
    VisualizerStartClickListener(VisualizerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showControls();
        
        // Controls are shown even with no visualizer manager; only the switch is skipped then.
        if (activity.visualizerManager != null) {
            activity.visualizerManager.nextVisualizer(activity.getApplicationContext());
        }
    }
}
