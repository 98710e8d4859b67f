/*
 * Stores the user's rating as one float in the default shared preferences and is the entry point
 * for building the dialog. defaultRating (-1) also marks "no rating": getRating returns it when
 * nothing is saved, and hasRating compares against it with Float.compare.
 */
package com.belberio.android.sdk.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class RatingStorage {

    public static float defaultRating = -1;

    public static RatingBuilder createBuilder(Context context) {
        return new RatingBuilder(context);
    }

    public static float getRating(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getFloat(Key.KEY_RATING, defaultRating);
    }

    public static boolean hasRating(Context context) {
        return Float.compare(getRating(context), defaultRating) != 0;
    }

    public static boolean saveRating(Context context, float rating) {
        // Because saved values must lie between 0 and 5, a stored rating can never equal -1, so
        // hasRating can tell saved from unsaved.
        if (rating < 0 || rating > 5) {
            throw new IllegalArgumentException("Rating should be between 0 and 5. Found " + rating);
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(Key.KEY_RATING, rating);
        // commit writes synchronously and returns whether it succeeded; OkClickListener relies on
        // this result.
        return editor.commit();
    }

    private static class Key {
        static final String KEY_RATING = "Ratings.Key.KEY_RATING";
    }

}
