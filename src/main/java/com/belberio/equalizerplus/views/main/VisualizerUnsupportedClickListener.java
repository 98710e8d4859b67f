/*
 * Click listener that refreshState sets on the not-supported view when no visualizers exist.
 * Clicking it does nothing.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerUnsupportedClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerUnsupportedClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
    }
}
