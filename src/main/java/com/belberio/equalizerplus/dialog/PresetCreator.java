package com.belberio.equalizerplus.dialog;

import android.content.Context;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;

/**
 * Use this class to create preset.
 */
public final class PresetCreator {

    /**
     * Create a preset using the given name and make it the current preset.
     *
     * @param context the context.
     * @param name the preset name.
     */
    public static void createPreset(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        EqualizerManager equalizerManager = (EqualizerManager)
                context.getSystemService("global_equalizer");
        // The name is passed on without checks. createPreset may return null, and then the current
        // preset is left unchanged.
        EqualizerPreset newPreset = equalizerManager.createPreset(name);

        // set current preset
        if (newPreset != null) {
            equalizerManager.setCurrentPreset(newPreset.getId());
        }
    }
}
