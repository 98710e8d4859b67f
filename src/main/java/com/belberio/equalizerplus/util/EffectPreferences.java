package com.belberio.equalizerplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Helper class to store and restore effect settings.
 */
public final class EffectPreferences {

    /**
     * Persist the state of the bass boost effect.
     *
     * @param context Application context to access shared preferences.
     * @param toggle  Boolean representing state of the button.
     * @return If the toggle state has been correctly saved.
     */
    public static boolean setBassBoostEnabled(Context context, boolean toggle) {
        // commit() writes synchronously and returns false if the write fails; apply() would give
        // no result. Every setter in this class works this way.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // These key strings are what gets stored, so renaming one makes earlier saved values
        // unreadable.
        editor.putBoolean("SharedPreferencesHelper.Key.KEY_BASS_BOOST_STATE", toggle);
        return editor.commit();
    }

    /**
     * Check if the bass boost effect is enabled.
     *
     * @param context Application context
     * @return True if the effect is enabled, false otherwise.
     */
    public static boolean isBassBoostEnabled(Context context) {
        // Returns false when nothing has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("SharedPreferencesHelper.Key.KEY_BASS_BOOST_STATE", false);
    }

    /**
     * Store value of bass boost effect.
     *
     * @param context Application context.
     * @param value   Value of the bass boost.
     * @return If the value has been correctly saved.
     */
    public static boolean setBassBoostValue(Context context, float value) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // Stored as a float, so reading this key with getBoolean or getInt would throw
        // ClassCastException.
        editor.putFloat("SharedPreferencesHelper.Key.KEY_BASS_BOOST_VALUE", value);
        return editor.commit();
    }

    /**
     * Get the value of the bass boost effect. Default value, if not found, is 1.
     *
     * @param context Application context.
     * @return Value of the bass boost. Default is 1.
     */
    public static float getBassBoostValue(Context context) {
        // Used only when no value is saved under the key; a saved value, including 0, takes
        // precedence.
        float defaultValue = 1;
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("SharedPreferencesHelper.Key.KEY_BASS_BOOST_VALUE", defaultValue);
    }

    /**
     * check if the option disable cover art is enabled.
     *
     * @param context Application context.
     * @return true if the option disable cover art is checked otherwise false.
     */
    public static boolean isCoverArtDisabled(Context context) {
        // Defaults to false, so cover art is shown until the option has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("SharedPreferencesHelper.Key.KEY_COVER_ART_DISABLED", false);
    }

    /**
     * Persist the state for disable cover art option.
     *
     * @param context  Application context
     * @param disabled Boolean to set the state of the option.
     * @return If the state has been correctly saved.
     */
    public static boolean setCoverArtDisabled(Context context, boolean disabled) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("SharedPreferencesHelper.Key.KEY_COVER_ART_DISABLED", disabled);
        return editor.commit();
    }
}
