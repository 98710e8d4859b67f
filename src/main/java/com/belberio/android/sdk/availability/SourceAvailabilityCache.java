/*
 * Holds per-source availability flags in an int-keyed SparseArray and keeps them in
 * SharedPreferences together with the time of the last remote update. The builder sets context,
 * log level and debug, then calls refresh, which reloads the stored flags and asks the
 * availability service for new values when that time is stale. fetchAvailabilities hands this
 * object to an AvailabilityCallback that later writes the map and calls savePreferences, which
 * also pushes the LAN flag (key 100) into the network settings.
 */
package com.belberio.android.sdk.availability;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.belberio.android.sdk.availability.api.AvailabilityApiClient;
import com.belberio.android.sdk.media.loader.NetworkSettingsBuilder;

import retrofit.RestAdapter;

public class SourceAvailabilityCache {
    Context context;
    /**
     * Epoch milliseconds of the last successful remote update; it is 0 until one is stored, which
     * makes the first refresh treat the data as stale.
     */
    long lastUpdate = 0; //use to detect if we need to fetch available data
    /**
     * Key 0 is set true in the constructor and is never loaded or saved; every other key is
     * round-tripped through preferences.
     */
    SparseArray<Boolean> availabilities =  new SparseArray <> ();
    RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
    /**
     * The remote service is queried only when this is true.
     */
    boolean debug = false;

    /**
     * Seeds every key that savePreferences reads, so its Boolean unboxing never meets a missing
     * entry.
     */
    SourceAvailabilityCache() {
        availabilities.put(0, true);
        availabilities.put(2, false);   // deezer
        availabilities.put(8, false);   // dropbox
        availabilities.put(7, false);   // google drive
        availabilities.put(100, false); // lan
        availabilities.put(1, false);   // mix
        availabilities.put(6, false);   // mixcloud
        availabilities.put(3, false);   // soundcloud
        availabilities.put(5, false);   // spotify
    }

    final void refresh() {
        loadPreferences();
        // Math.abs makes a stored time in the future count as stale too; for example, lastUpdate 0
        // gives a difference equal to the whole current epoch time, far over a week, so a fetch is
        // due.
        final boolean refreshAvailibilies = Math.abs(lastUpdate - System.currentTimeMillis()) > DateUtils.WEEK_IN_MILLIS;
        if (debug && refreshAvailibilies) {
            // The request is asynchronous: refresh returns at once with the stored flags, and the
            // map changes later when the callback runs.
            fetchAvailabilities();
        }
    }

    /*
     * Handle persistence settings
     */
    private void loadPreferences() {
        // Every flag except key 0 is overwritten here, defaulting to false when the preference was
        // never saved.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_LIBRARY, Context.MODE_PRIVATE);
        lastUpdate= prefs.getLong(PROP_LAST_UPDATE_TIMESTAMP, 0);
        availabilities.put(2, prefs.getBoolean(PROP_DEEZER_AVAILABILITY, false));
        availabilities.put(8, prefs.getBoolean(PROP_DROPBOX_AVAILABILITY, false));
        availabilities.put(7, prefs.getBoolean(PROP_GOOGLE_DRIVE_AVAILABILITY, false));
        availabilities.put(100, prefs.getBoolean(PROP_LAN_AVAILABILITY, false));
        availabilities.put(1, prefs.getBoolean(PROP_MIX_AVAILABILITY, false));
        availabilities.put(6, prefs.getBoolean(PROP_MIXCLOUD_AVAILABILITY, false));
        availabilities.put(3, prefs.getBoolean(PROP_SOUNDCLOUD_AVAILABILITY, false));
        availabilities.put(5, prefs.getBoolean(PROP_SPOTIFY_AVAILABILITY, false));
    }

    final void savePreferences() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_LIBRARY, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(PROP_DEEZER_AVAILABILITY, availabilities.get(2));
        editor.putBoolean(PROP_DROPBOX_AVAILABILITY, availabilities.get(8));
        editor.putBoolean(PROP_GOOGLE_DRIVE_AVAILABILITY, availabilities.get(7));
        editor.putBoolean(PROP_LAN_AVAILABILITY, availabilities.get(100));
        editor.putBoolean(PROP_MIX_AVAILABILITY, availabilities.get(1));
        editor.putBoolean(PROP_MIXCLOUD_AVAILABILITY, availabilities.get(6));
        editor.putBoolean(PROP_SOUNDCLOUD_AVAILABILITY, availabilities.get(3));
        editor.putBoolean(PROP_SPOTIFY_AVAILABILITY, availabilities.get(5));
        editor.putLong(PROP_LAST_UPDATE_TIMESTAMP, lastUpdate);

        // commit writes synchronously on the calling thread, before the network settings are
        // updated.
        editor.commit();
        // Pushes the LAN flag (key 100) into the settings object built from the same context.
        new NetworkSettingsBuilder().setContext(context)
                .build()
                .setAvailable(availabilities.get(100));
    }

    static final String PREFERENCES_LIBRARY = "com.belberio.android.sdk.multisourcelib.settings.SourceAvailabilities.PREFERENCES_LIBRARY";
    static final String PROP_LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
    static final String PROP_DEEZER_AVAILABILITY = "deezerAvailability";
    static final String PROP_DROPBOX_AVAILABILITY = "dropboxAvailability";
    static final String PROP_GOOGLE_DRIVE_AVAILABILITY = "googleDriveAvailability";
    static final String PROP_LAN_AVAILABILITY = "lanAvailability";
    static final String PROP_MIX_AVAILABILITY = "mixAvailability";
    static final String PROP_MIXCLOUD_AVAILABILITY = "mixcloudAvailability";
    static final String PROP_SOUNDCLOUD_AVAILABILITY = "soundcloudAvailability";
    static final String PROP_SPOTIFY_AVAILABILITY = "spotifyAvailability";

    /*
     * Handle availability service
     */
    private void fetchAvailabilities() {
        // A new REST client is built on each fetch, using the configured log level.
        new AvailabilityApiClient(logLevel)
                .getService()
                .getAvailabilities(new AvailabilityCallback(this));
    }

}
