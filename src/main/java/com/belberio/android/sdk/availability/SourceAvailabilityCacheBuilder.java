package com.belberio.android.sdk.availability;

import android.content.Context;

import retrofit.RestAdapter;

/**
 * Wraps a single cache instance, so each build call returns that same instance and refreshes it
 * again.
 */
public class SourceAvailabilityCacheBuilder {

    private SourceAvailabilityCache cache = new SourceAvailabilityCache();

    public SourceAvailabilityCacheBuilder setContext(Context context) {
        cache.context = context;
        return this;
    }

    public SourceAvailabilityCacheBuilder setLogLevel(RestAdapter.LogLevel logLevel) {
        cache.logLevel = logLevel;
        return this;
    }
    public SourceAvailabilityCacheBuilder setDebug(boolean debug) {
        cache.debug = debug;
        return this;
    }

    /**
     * Checks the needed properties, then loads the cached availabilities (fetching them
     * again when they are outdated and the flag is set).
     * @return the configured cache
     */
    public SourceAvailabilityCache build() {
        // This is checked before getApplicationContext, which would otherwise throw on null.
        if (cache.context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // Keeping the application context stops the cache from holding on to an Activity.
        cache.context = cache.context.getApplicationContext();
        if (cache.logLevel == null) {
            throw new IllegalArgumentException("logLevel can't be null");
        }

        // Preferences are read on the calling thread; any network fetch completes later.
        cache.refresh();
        return cache;
    }

}
