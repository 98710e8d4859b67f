/*
 * Handles clicks on the fullscreen button by starting VisualizerActivity from the page's context.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.equalizerplus.activities.VisualizerActivity;

class VisualizerFullscreenClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerFullscreenClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        VisualizerActivity.start(this.page.getContext());
    }
}
