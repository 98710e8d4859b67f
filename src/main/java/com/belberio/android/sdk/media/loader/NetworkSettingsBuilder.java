/*
 * Builds a NetworkSettings object: build requires a context, swaps in the application context and
 * loads the saved flags before returning it.
 */
package com.belberio.android.sdk.media.loader;

import android.content.Context;

public class NetworkSettingsBuilder {

    private NetworkSettings settings = new NetworkSettings();

    public NetworkSettingsBuilder setContext(Context context) {
        settings.context = context;
        return this;
    }

    public NetworkSettings build() {
        if (settings.context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context outlives any Activity passed in.
        settings.context = settings.context.getApplicationContext();
        // Calling build again returns the same object and reloads it.
        settings.load();
        return settings;
    }
}
