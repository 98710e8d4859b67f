/*
 * Click listener that onCountChanged sets on the not-supported view when the visualizer count
 * reaches zero. Clicking it does nothing.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerLockedClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerLockedClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
    }
}
