/*
 * Handles a tap on a preset by making it the selected preset. It highlights the preset in the
 * adapter, shows the edit panel for user presets or hides it otherwise, and applies the preset.
 */
package com.belberio.equalizerplus.activities;

import android.media.EqualizerPreset;
import android.view.View;
import android.widget.AdapterView;

class PresetItemClickListener implements AdapterView.OnItemClickListener {
    final PresetListActivity activity;

    PresetItemClickListener(PresetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final EqualizerPreset preset = (EqualizerPreset) activity.presetAdapter.getItem(position);
        // This is a reference comparison, so tapping the preset that is already selected does
        // nothing.
        if (activity.selectedPreset != preset) {
            activity.selectedPreset = preset;
            // The adapter highlights by id, not by position.
            activity.presetAdapter.selectPreset(activity.selectedPreset.getId());
            // The panelVisible checks keep showPanel and hidePanel from running twice in a row.
            if (activity.selectedPreset.isUserPreset()) {
                // if the user preset is selected, we can remove or edit the selected preset
                if (!activity.panelVisible) {
                    activity.showPanel();
                }
            } else if (activity.panelVisible) {
                activity.hidePanel();
            }
            // select preset from equalizerManager
            activity.equalizerManager.setCurrentPreset(activity.selectedPreset.getId());
        }
    }
}
