/*
 * Click handler that opens the preset list screen through PresetListActivity.start, using the
 * equalizer page's context.
 */
package com.belberio.equalizerplus.views.main;

import android.view.View;

import com.belberio.equalizerplus.activities.PresetListActivity;

class OpenPresetListClickListener implements View.OnClickListener {

    final EqualizerPage page;

    OpenPresetListClickListener(EqualizerPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {
        PresetListActivity.start(page.getContext());
    }
}
