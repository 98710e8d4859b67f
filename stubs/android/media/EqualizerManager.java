/*
 * Stand-in for android.media.EqualizerManager, the phone's global equalizer system service that
 * the app reaches with getSystemService("global_equalizer") (a device part). It keeps the presets
 * (built-in ones, the custom preset -1 and user presets), the current preset and the 5 band levels
 * (0..1, 0.5 flat) in memory, and sends the android.media.equalizer.action.* broadcasts with the
 * preset in android.media.equalizer.extra.EXTRA_PRESET through the Context it was created with.
 */
package android.media;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class EqualizerManager {

    private final Context context;
    private final List<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
    private long currentPresetId = 0;
    private long nextUserPresetId = 100;

    public EqualizerManager(Context context) {
        this.context = context;
        presets.add(new EqualizerPreset(0, "Normal", new float[]{0.5f, 0.5f, 0.5f, 0.5f, 0.5f}, false));
        presets.add(new EqualizerPreset(1, "Rock", new float[]{0.7f, 0.6f, 0.4f, 0.6f, 0.7f}, false));
        presets.add(new EqualizerPreset(2, "Pop", new float[]{0.4f, 0.6f, 0.7f, 0.6f, 0.4f}, false));
        presets.add(new EqualizerPreset(3, "Jazz", new float[]{0.6f, 0.55f, 0.45f, 0.55f, 0.65f}, false));
        presets.add(new EqualizerPreset(4, "Classical", new float[]{0.65f, 0.6f, 0.5f, 0.6f, 0.65f}, false));
        presets.add(new EqualizerPreset(-1, "Custom", new float[]{0.5f, 0.5f, 0.5f, 0.5f, 0.5f}, false));
    }

    public List<EqualizerPreset> getPresets() {
        return new ArrayList<EqualizerPreset>(presets);
    }

    public long getCurrentPresetId() {
        return currentPresetId;
    }

    public void setCurrentPreset(long id) {
        EqualizerPreset preset = find(id);
        if (preset != null) {
            currentPresetId = id;
            send("ACTION_CURRENT_PRESET_CHANGED", preset);
        }
    }

    /** A user preset holding the current preset's band values. */
    public EqualizerPreset createPreset(String name) {
        EqualizerPreset preset = new EqualizerPreset(nextUserPresetId++, name,
                find(currentPresetId).getValues().clone(), true);
        presets.add(preset);
        send("ACTION_PRESET_CREATED", preset);
        return preset;
    }

    public void setPresetName(long id, String name) {
        EqualizerPreset preset = find(id);
        if (preset != null && preset.isUserPreset()) {
            preset.name = name;
            send("ACTION_PRESET_EDITED", preset);
        }
    }

    /** Deleting the current preset makes the first built-in one current. */
    public void deletePreset(long id) {
        EqualizerPreset preset = find(id);
        if (preset != null && preset.isUserPreset()) {
            presets.remove(preset);
            if (currentPresetId == id) {
                setCurrentPreset(presets.get(0).getId());
            }
            send("ACTION_PRESET_DELETED", preset);
        }
    }

    /** Sets a band of the custom preset (-1), which becomes current, seeded with the current values. */
    public boolean setBandLevel(short band, float level) {
        EqualizerPreset custom = find(-1);
        if (currentPresetId != -1) {
            System.arraycopy(find(currentPresetId).getValues(), 0, custom.getValues(), 0, 5);
        }
        custom.getValues()[band] = level;
        if (currentPresetId != -1) {
            currentPresetId = -1;
            send("ACTION_CURRENT_PRESET_CHANGED", custom);
        }
        return true;
    }

    private EqualizerPreset find(long id) {
        for (EqualizerPreset preset : presets) {
            if (preset.getId() == id) {
                return preset;
            }
        }
        return null;
    }

    private void send(String action, EqualizerPreset preset) {
        context.sendBroadcast(new Intent("android.media.equalizer.action." + action)
                .putExtra("android.media.equalizer.extra.EXTRA_PRESET", preset));
    }
}
