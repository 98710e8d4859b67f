package com.belberio.equalizerplus.dialogs;

import android.content.Context;
import android.media.EqualizerManager;
import android.media.EqualizerPreset;
import android.os.Bundle;

/**
 * Use this class to delete a preset once the deletion is confirmed.
 */
public final class DeletePresetDialog {

    /**
     * Only the preset id is stored, not the EqualizerPreset object.
     */
    private static final String ARG_EXTRA_PRESET_ID = "DeletePresetDialog.Args.EXTRA_PRESET_ID";

    /**
     * Generate params bundle to a given preset.
     *
     * @param preset the preset to delete.
     *
     * @return the newly generated params.
     */
    public static Bundle createExtra(EqualizerPreset preset) {
        // A null preset is rejected here, before any dialog can carry it.
        if (preset == null) {
            throw new IllegalArgumentException("Preset to delete cannot be null");
        }

        Bundle extra = new Bundle();
        extra.putLong(ARG_EXTRA_PRESET_ID, preset.getId());
        return extra;
    }

    /**
     * Delete the preset linked to the given param.
     *
     * @param context the context.
     * @param extra the params created using {@link #createExtra(EqualizerPreset)}.
     */
    public static void delete(Context context, Bundle extra) {
        // getPresetId runs first because it also checks the context; swapping the two lines would
        // use a null context before the check.
        long presetId = getPresetId(context, extra);
        // The cast throws ClassCastException if the "global_equalizer" service is not an
        // EqualizerManager.
        EqualizerManager manager = (EqualizerManager) context.getSystemService("global_equalizer");
        manager.deletePreset(presetId);
    }

    /**
     * Get the preset id.
     *
     * @param context the context.
     * @param extra the params created using {@link #createExtra(EqualizerPreset)}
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
                    "DeletePresetDialog#createExtra(EqualizerPreset).");
        }

        return extra.getLong(ARG_EXTRA_PRESET_ID);
    }
}
