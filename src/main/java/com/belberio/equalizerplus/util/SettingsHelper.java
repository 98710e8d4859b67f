package com.belberio.equalizerplus.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Hook for settings rows of other flavours. This flavour has none, so SettingsActivity handles
 * every click itself.
 */
public final class SettingsHelper {

    public static void initSettings(Activity activity, Bundle savedInstanceState) {
    }

    public static boolean handleSettingsClick(Activity activity, View view) {
        return false;
    }
}
