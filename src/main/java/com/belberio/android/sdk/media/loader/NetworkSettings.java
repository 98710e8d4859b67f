/*
 * Keeps two network flags, visible and available, in the private preferences file
 * "preferencesNetwork". The builder sets the context and calls load first; setAvailable then saves
 * both flags and broadcasts the new availability, and isEnabled is true only when both flags are
 * set.
 */
package com.belberio.android.sdk.media.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.belberio.android.sdk.net.server.service.ServerStateBroadcastReceiver;

public class NetworkSettings {

    Context context;
    private boolean visible;
    private boolean available;

    NetworkSettings() {
    }

    public void setAvailable(boolean available) {
        this.available = available;
        save();
        ServerStateBroadcastReceiver.sendAvailabilityChange(context, available);
    }

    public boolean isEnabled() {
        return available && visible;
    }

    final void load() {
        SharedPreferences pref = context.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE);

        // Both flags default to true when nothing has been saved yet.
        visible = pref.getBoolean("isVisible", true);
        available = pref.getBoolean("isAvailable", true);
    }

    private void save() {
        SharedPreferences pref = context.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putBoolean("isVisible", visible);
        prefEditor.putBoolean("isAvailable", available);
        // commit writes synchronously, so the flags are stored before setAvailable broadcasts.
        prefEditor.commit();
    }
}
