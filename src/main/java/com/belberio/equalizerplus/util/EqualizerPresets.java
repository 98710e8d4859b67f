package com.belberio.equalizerplus.util;

import android.media.EqualizerManager;
import android.media.EqualizerPreset;

import com.belberio.apps.equalizerplus.pro.marshall.R;

public final class EqualizerPresets {

    /**
     * Icon of a preset row or button: the custom preset (id -1), a user preset, or a built-in one.
     */
    public static int getPresetIcon(EqualizerPreset preset) {
        if (preset.getId() == -1L) {
            return R.drawable.ic_preset_custom;
        }
        return preset.isUserPreset() ? R.drawable.ic_preset_user : R.drawable.ic_preset_default;
    }

    /**
     * The custom preset (id -1) of the manager, or null if it has none.
     */
    public static EqualizerPreset findCustomPreset(EqualizerManager equalizerManager) {
        for (EqualizerPreset preset : equalizerManager.getPresets()) {
            if (preset.getId() == -1L) {
                return preset;
            }
        }
        return null;
    }
}
