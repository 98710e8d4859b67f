/*
 * Refreshes the preset list whenever a preset is created, deleted or edited. It also refreshes
 * when the current preset changes to one other than the selected one.
 */
package com.belberio.equalizerplus.activities;

import android.media.EqualizerPreset;

import com.belberio.equalizerplus.receivers.EqualizerPresetReceiver;

class PresetChangeListener extends EqualizerPresetReceiver {
    final PresetListActivity activity;

    PresetChangeListener(PresetListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCurrentPresetChanged(EqualizerPreset preset) {
        // Nothing refreshes when no preset is selected. PresetItemClickListener sets
        // selectedPreset before it calls setCurrentPreset, so a change it makes has the same id
        // and is skipped.
        if (activity.selectedPreset != null
                && activity.selectedPreset.getId() != preset.getId()) {
            activity.refreshPresets();
        }
    }

    @Override
    protected void onPresetCreated(EqualizerPreset preset) {
        activity.refreshPresets();
    }

    @Override
    protected void onPresetDeleted(EqualizerPreset preset) {
        activity.refreshPresets();
    }

    @Override
    protected void onPresetEdited(EqualizerPreset preset) {
        activity.refreshPresets();
    }
}
