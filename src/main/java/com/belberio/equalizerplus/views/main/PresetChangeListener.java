/*
 * Reloads the equalizer page's presets when a preset is created, edited or deleted, or when the
 * current preset changes to one the page does not hold.
 */
package com.belberio.equalizerplus.views.main;

import android.media.EqualizerPreset;

import com.belberio.equalizerplus.receivers.EqualizerPresetReceiver;

class PresetChangeListener extends EqualizerPresetReceiver {

    final EqualizerPage page;

    PresetChangeListener(EqualizerPage page) {
        super();
        this.page = page;
    }

    @Override
    protected void onCurrentPresetChanged(EqualizerPreset currentPreset) {
        // A change to the id the page already holds, as after PresetItemClickListener sets it,
        // skips the reload; so does a null page preset.
        if (page.currentPreset != null && page.currentPreset.getId() != currentPreset.getId()) {
            page.loadPresets();
        }
    }

    @Override
    protected void onPresetCreated(EqualizerPreset preset) {
        page.loadPresets();
    }

    @Override
    protected void onPresetEdited(EqualizerPreset preset) {
        page.loadPresets();
    }

    @Override
    protected void onPresetDeleted(EqualizerPreset deletedPreset) {
        page.loadPresets();
    }

}
