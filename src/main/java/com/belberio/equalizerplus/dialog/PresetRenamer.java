package com.belberio.equalizerplus.dialog;

import android.content.Context;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Bundle;

/**
 * Use this class to rename a preset.
 */
public final class PresetRenamer {

    /**
     * Key shared by createExtra and getPresetId; only the id is stored, not the preset object.
     */
    private static final String ARG_EXTRA_PRESET_ID = "PresetEditionFragment.Args.EXTRA_PRESET_ID";

    /**
     * Generate params bundle to a given preset.
     *
     * @param preset the preset to rename.
     *
     * @return the newly generated params.
     */
    public static Bundle createExtra(EqualizerPreset preset) {
        Bundle extra = new Bundle();
        extra.putLong(ARG_EXTRA_PRESET_ID, preset.getId());
        return extra;
    }

    /**
     * Edit the name of the preset linked to the given param.
     *
     * @param context the context.
     * @param presetName the new name of the preset.
     * @param extra the params created using {@link #createExtra(EqualizerPreset)}.
     */
    public static void setName(Context context, String presetName, Bundle extra) {
        EqualizerManager equalizerManager = (EqualizerManager)
                context.getSystemService("global_equalizer");
        // Throws IllegalArgumentException for a null extra or one not built by createExtra, before
        // the name is changed.
        long presetId = getPresetId(context, extra);
        // The name is passed on without checks.
        equalizerManager.setPresetName(presetId, presetName);
    }

    /**
     * Get the preset id.
     *
     * @param context the context.
     * @param extra the params created using {@link #createExtra(EqualizerPreset)}.
     * 
     * @return the preset id.
     */
    private static long getPresetId(Context context, Bundle extra) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        } else if (extra == null) {
            throw new IllegalArgumentException("Extra must not be null.");
        } else if (!extra.containsKey(ARG_EXTRA_PRESET_ID)) {
            throw new IllegalArgumentException("Invalid extra. Please use " +
                    "EditPresetDialog#createExtra(EqualizerPreset).");
        }

        return extra.getLong(ARG_EXTRA_PRESET_ID);
    }
}
