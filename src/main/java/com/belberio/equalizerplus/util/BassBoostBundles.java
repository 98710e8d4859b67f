/*
 * Writes and reads a bass boost flag and strength in a Bundle under fixed keys, so sender and
 * reader use the same ones.
 */
package com.belberio.equalizerplus.util;

import android.os.Bundle;

/**
 * Keys of the bass boost state that EffectService replies with (message what 7).
 */
public final class BassBoostBundles {

    private static final String KEY_ENABLED = "bassBoostEnabled";
    private static final String KEY_VALUE = "bassBoostValue";

    public static void putBassBoost(Bundle bundle, boolean enabled, float strength) {
        bundle.putBoolean(KEY_ENABLED, enabled);
        bundle.putFloat(KEY_VALUE, strength);
    }

    public static boolean isBassBoostEnabled(Bundle bundle) {
        // A missing key reads as false, and a missing strength as 0.
        return bundle.getBoolean(KEY_ENABLED);
    }

    public static float getBassBoostValue(Bundle bundle) {
        return bundle.getFloat(KEY_VALUE);
    }
}
