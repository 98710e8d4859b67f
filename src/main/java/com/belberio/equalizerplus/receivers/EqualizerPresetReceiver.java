/*
 * Decodes the equalizer's preset broadcasts and dispatches each one to an empty hook, so a
 * subclass overrides only the events it needs and registers with presetFilter. Each of the four
 * actions carries an EqualizerPreset in EXTRA_PRESET, which is cast and passed on. When the extra
 * is absent, the hook receives null.
 */
package com.belberio.equalizerplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.EqualizerPreset;
import android.os.Parcelable;

public class EqualizerPresetReceiver extends BroadcastReceiver {

    /**
     * Matches exactly the four actions onReceive handles; pass it when registering a subclass at
     * runtime.
     */
    public static final IntentFilter presetFilter;


    static {
        presetFilter = new IntentFilter();
        presetFilter.addAction("android.media.equalizer.action.ACTION_CURRENT_PRESET_CHANGED");
        presetFilter.addAction("android.media.equalizer.action.ACTION_PRESET_CREATED");
        presetFilter.addAction("android.media.equalizer.action.ACTION_PRESET_DELETED");
        presetFilter.addAction("android.media.equalizer.action.ACTION_PRESET_EDITED");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions outside the filter fall through all branches and are ignored.
        final String action = intent.getAction();
        if ("android.media.equalizer.action.ACTION_CURRENT_PRESET_CHANGED".equals(action)) {
            final Parcelable parcelable = intent.getParcelableExtra("android.media.equalizer.extra.EXTRA_PRESET");
            onCurrentPresetChanged((EqualizerPreset) parcelable);
        } else if ("android.media.equalizer.action.ACTION_PRESET_CREATED".equals(action)) {
            final Parcelable parcelable = intent.getParcelableExtra("android.media.equalizer.extra.EXTRA_PRESET");
            onPresetCreated((EqualizerPreset) parcelable);
        } else if ("android.media.equalizer.action.ACTION_PRESET_DELETED".equals(action)) {
            final Parcelable parcelable = intent.getParcelableExtra("android.media.equalizer.extra.EXTRA_PRESET");
            onPresetDeleted((EqualizerPreset) parcelable);
        } else if ("android.media.equalizer.action.ACTION_PRESET_EDITED".equals(action)) {
            final Parcelable parcelable = intent.getParcelableExtra("android.media.equalizer.extra.EXTRA_PRESET");
            onPresetEdited((EqualizerPreset) parcelable);
        }
    }

    /**
     * Each hook is a no-op by default, so events a subclass doesn't override are dropped silently.
     */
    protected void onCurrentPresetChanged(EqualizerPreset preset) {

    }

    protected void onPresetCreated(EqualizerPreset preset) {

    }

    protected void onPresetDeleted(EqualizerPreset preset) {

    }

    protected void onPresetEdited(EqualizerPreset preset) {

    }
}
