/*
 * Carries rating outcomes as broadcasts guarded by a permission named after the app's package.
 * sendRating and sendCancel broadcast the two actions, and receivers then need that permission to
 * get them. register listens for both actions and accepts only senders holding the same
 * permission. onReceive routes each action to handleRating or handleCancel, which are public and
 * non-final so subclasses can override them.
 */
package com.belberio.android.sdk.rating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RatingReceiver extends BroadcastReceiver {

    private static final String ACTION_RATING_COMPLETED = "com.belberio.android.sdk.ratings.ACTION_RATING_COMPLETED";
    private static final String ACTION_RATING_CANCELLED = "com.belberio.android.sdk.ratings.ACTION_RATING_CANCELLED";

    private static final String EXTRA_RATING_VALUE = "com.belberio.android.sdk.ratings.EXTRA_RATING_VALUE";

    /**
     * Appended to the package name; for package "com.example.app" the permission is
     * "com.example.app.permission.RATING".
     */
    private static final String RATING_PERMISSION = ".permission.RATING";

    /**
     * One filter built once in the static block and shared by every registration.
     */
    private static final IntentFilter intentFilter = new IntentFilter();

    static {
        intentFilter.addAction(ACTION_RATING_CANCELLED);
        intentFilter.addAction(ACTION_RATING_COMPLETED);
    }

    public static void register(Context context, RatingReceiver ratingReceiver) {
        String permission = context.getPackageName() + RATING_PERMISSION;
        context.registerReceiver(ratingReceiver, intentFilter, permission, null);
    }

    /**
     * Must be given the same context and receiver instance that were registered.
     */
    public static void unregister(Context context, RatingReceiver ratingReceiver) {
        context.unregisterReceiver(ratingReceiver);
    }

    public static void sendRating(Context context, float rate) {
        // The range is 0 to 5 inclusive: 4.5 is sent, while 5.5 throws before any broadcast.
        if (rate < 0 || rate > 5) {
            throw new IllegalArgumentException("Rating should be between 0 and 5. Found " + rate);
        }

        final Intent completeIntent = new Intent(ACTION_RATING_COMPLETED);
        completeIntent.putExtra(EXTRA_RATING_VALUE, rate);

        String permission = context.getPackageName() + RATING_PERMISSION;
        context.sendBroadcast(completeIntent, permission);
    }

    public static void sendCancel(Context context) {
        final Intent cancelIntent = new Intent(ACTION_RATING_CANCELLED);

        String permission = context.getPackageName() + RATING_PERMISSION;
        context.sendBroadcast(cancelIntent, permission);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (ACTION_RATING_CANCELLED.equals(action)) {
            handleCancel();
        } else if (ACTION_RATING_COMPLETED.equals(action)) {
            // A missing extra yields -1, which handleRating rejects with an exception.
            final float rate = intent.getFloatExtra(EXTRA_RATING_VALUE, -1);
            handleRating(rate);
        } else {
            // Reachable only by intents outside the two actions that register's filter admits.
            throw new IllegalArgumentException("Action not supported. Found " + action);
        }
    }

    public void handleRating(float rating) {
        if (rating < 0 || rating > 5) {
            throw new IllegalArgumentException("Rate has to be between 0 and 5. Found " + rating);
        }
    }

    public void handleCancel() {
    }
}
