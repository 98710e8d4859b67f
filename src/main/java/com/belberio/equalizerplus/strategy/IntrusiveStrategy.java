/*
 * Base for rating strategies that wait a fixed interval between prompts, keeping the time of the
 * last prompt and the rating given in default shared preferences.
 */
package com.belberio.equalizerplus.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belberio.android.sdk.rating.RatingStrategy;

import java.util.concurrent.TimeUnit;

public abstract class IntrusiveStrategy implements RatingStrategy {
    protected static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    private static final String KEY_1 = "IntrusiveEventStrategy.Keys.KEY_1";
    private static final String KEY_2 = "IntrusiveEventStrategy.Keys.KEY_2";

    protected Context context;
    protected long interval;


    public IntrusiveStrategy(Context origin, long interval) {
        this.context = origin.getApplicationContext();
        this.interval = interval;
    }

    /**
     * The first call finds no time stored, records now and returns false; later calls return true
     * once |now - last| reaches interval. Example: interval 3,600,000 ms, last 1,000,000, now
     * 4,700,000 gives 3,700,000, so true.
     */
    protected boolean isIntervalElapsed() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        long lastShown = shared.getLong(KEY_1, -1);
        long nowB = System.nanoTime() / 1000000;

        if (lastShown == -1) {
            markShown(-1);
        }

        return lastShown != -1 && interval <= Math.abs(nowB - lastShown);
    }

    /**
     * Stores the rating and the current time in ms; apply saves them asynchronously.
     */
    protected void markShown(int rating) {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(KEY_2, rating);
        editor.putLong(KEY_1, System.nanoTime() / 1000000);
        editor.apply();
    }
}
