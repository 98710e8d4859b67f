/*
 * Handles clicks on the visualizer's record-audio banner. It shows the record rationale when the
 * activity's checkRecordPermission returns true, and the settings rationale otherwise.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

class VisualizerBannerClickListener implements View.OnClickListener {
    final VisualizerPage page;

    VisualizerBannerClickListener(VisualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.activity.checkRecordPermission()) {
            page.activity.showRecordRationale();
        } else {
            page.activity.showSettingsRationale();
        }
    }
}
