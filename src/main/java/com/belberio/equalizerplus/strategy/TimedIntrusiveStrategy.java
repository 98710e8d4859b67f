/*
 * Rating strategy with a one hour interval that allows a prompt only once the interval has passed
 * and no rating is stored.
 */
package com.belberio.equalizerplus.strategy;

import android.content.Context;

import com.belberio.android.sdk.rating.RatingStorage;

import java.util.concurrent.TimeUnit;

public class TimedIntrusiveStrategy extends IntrusiveStrategy {
    private static final long DEFAULT_INTERVAL = TimeUnit.HOURS.toMillis(1);

    public static IntrusiveStrategy create(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        return new TimedIntrusiveStrategy(ctx, DEFAULT_INTERVAL);
    }

    private TimedIntrusiveStrategy(Context ctx, long interval) {
        super(ctx, interval);
    }

    @Override
    public boolean shouldShow() {
        // isIntervalElapsed runs first, so its first-call time recording happens even when a
        // rating exists.
        return isIntervalElapsed()
                && !RatingStorage.hasRating(context);
    }
}
