package com.belberio.android.sdk.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * {@link RatingStrategy} implementation where {@link #shouldShow()} checks if a number of
 * milliseconds have elapsed since the last check.
 * <br>Allows to delay the user if he hasn't yet rated ;
 * this strategy will be successful if :
 * <ul>
 * <li>the user hasn't rated</li>
 * <li>the specified delay has elapsed between two calls of shouldShow()</li>
 * </ul>
 */
public class ElapsedTimeRatingStrategy implements RatingStrategy {

	// =============================================================================================
    // Attributes
    // =============================================================================================

    /**
     * Application context, used to check rating on {@link RatingStorage}.
     */
    protected Context appContext;

    /**
     * Key used to store and query last time when shouldShow() is called.
     */
    protected String preferenceKey;

    /**
     * Minimal amount of time, in milliseconds(ms), to wait before returning true in
     * {@link #shouldShow()}.
     */
    protected long minIntervalMillis;

	// =============================================================================================
    // Constructors
    // =============================================================================================

    /**
     * Creates an instance of {@link ElapsedTimeRatingStrategy} storing last time calling
     * {@link #shouldShow()} in {@link PreferenceManager#getDefaultSharedPreferences(Context)}, with
     * a default key for shared preferences.
     *
     * @param context           a valid context, application context will be used.
     * @param minIntervalMillis minimal amount of time, in milliseconds(ms), to wait before returning
     *                          true.
     */
    public ElapsedTimeRatingStrategy(final Context context, final long minIntervalMillis) {
        // Every instance built with this constructor reads and writes the same preference key, so
        // they share one timestamp.
        this(context,
                "ElapsedTimeRatingStrategy.Key.DEFAULT_KEY_LAST_TIME",
                minIntervalMillis
        );
    }

    /**
     * Creates an instance of {@link ElapsedTimeRatingStrategy} storing last time calling
     * {@link #shouldShow()} in {@link PreferenceManager#getDefaultSharedPreferences(Context)}.
     *
     * @param context           a valid context, application context will be used.
     * @param preferenceKey     key for shared preference to store last time.
     * @param minIntervalMillis minimal amount of time, in milliseconds(ms), to wait before returning
     *                          true.
     */
    public ElapsedTimeRatingStrategy(
            final Context context,
            final String preferenceKey,
            final long minIntervalMillis
    ) {
        // Only the application context is kept, so the instance does not hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.preferenceKey = preferenceKey;
        this.minIntervalMillis = minIntervalMillis;
    }

    // =============================================================================================
    // Implements RatingStrategy
    // =============================================================================================

    @Override
    public boolean shouldShow() {
        boolean success = false;
        // Once a rating exists, this returns false without reading or writing preferences.
        if (!RatingStorage.hasRating(appContext)) {
            final SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(appContext);
            final SharedPreferences.Editor prefEditor = preferences.edit();

            // Retrieve the last stored timestamp and the current one, in milliseconds
            final long lastTimeSinceReboot = preferences.getLong(preferenceKey, -1);
            // System.nanoTime has an arbitrary origin. Dividing by 1,000,000 converts it to
            // milliseconds, for example 5,000,000,000 ns becomes 5000 ms. Stored values can only
            // be compared while that origin stays the same.
            final long timeSinceReboot = System.nanoTime() / 1000000;

            // -1 marks the first call. It only records the time, so the first call always returns
            // false.
            if (lastTimeSinceReboot == -1) {
                // we never store the last time !
                // ... meaning we never check for use rating.
                prefEditor.putLong(preferenceKey, timeSinceReboot);
            } else {
                final long elapsedSinceLastCall = timeSinceReboot - lastTimeSinceReboot;
                // The comparison is strict. With an interval of 60000, a last time of 1000 and a
                // current time of 61000, the elapsed time is exactly 60000 and nothing shows; at
                // 61001 it does.
                if (minIntervalMillis < elapsedSinceLastCall) {
                    // Enough time has passed, update last call now !
                    prefEditor.putLong(preferenceKey, timeSinceReboot);
                    success = true;
                } else if (elapsedSinceLastCall < 0) {
                    // The time origin changed (e.g. after a reboot), restart counting from now.
                    prefEditor.putLong(preferenceKey, timeSinceReboot);
                }
            }
            // The write is asynchronous. It runs even when nothing was put, and in that case it
            // changes nothing.
            prefEditor.apply();
        }
        return success;
    }
}
