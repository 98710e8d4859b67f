/*
 * Handles clicks on the visualizer lock view by asking FeatureSupport to enable the feature under
 * the visualizer product id string.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.equalizerplus.util.FeatureSupport;

class VisualizerUnlockClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerUnlockClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        FeatureSupport.enableFeature(view.getContext(), "productIdVisualizer");
    }
}
