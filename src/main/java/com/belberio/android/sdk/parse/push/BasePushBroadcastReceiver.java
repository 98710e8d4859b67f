/*
 * Filters incoming Parse pushes by their numeric type "k" and a per-type on/off preference, and
 * reports push opens. onPushReceive reads the type from the intent and calls the parent class only
 * when shouldShow allows it. onPushOpen parses the full push and passes it to
 * ParseWrapper.trackPushClick.
 */
package com.belberio.android.sdk.parse.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.parse.ParsePushBroadcastReceiver;

public abstract class BasePushBroadcastReceiver extends
        ParsePushBroadcastReceiver {

    /**
     * A missing preference counts as enabled, so every type shows until its key is set to false in
     * the default shared preferences.
     */
    public static boolean isEnabled(Context context, int type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String prefKey = getPreferenceKey(type);
        boolean isEnabled = prefs.getBoolean(prefKey, true);

        return isEnabled;
    }

    /**
     * Types 0, 2, 3, 4 and 1 map to KEY_1 through KEY_5 in that order, so type 1 uses KEY_5. Any
     * other value throws.
     */
    private static String getPreferenceKey(int type) {
        String key = null;
        switch (type) {
            case 0: {
                key = "MyPushBroadcastReceiver.Keys.KEY_1";
                break;
            }
            case 2: {
                key = "MyPushBroadcastReceiver.Keys.KEY_2";
                break;
            }
            case 3: {
                key = "MyPushBroadcastReceiver.Keys.KEY_3";
                break;
            }
            case 4: {
                key = "MyPushBroadcastReceiver.Keys.KEY_4";
                break;
            }
            case 1: {
                key = "MyPushBroadcastReceiver.Keys.KEY_5";
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown push type. Found " + type);
        }

        return key;
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // getType throws if the intent has no "com.parse.Data" extra, and returns -1 for malformed
        // JSON or a missing "k".
        int type = PushData.getType(intent);

        boolean shouldShow = shouldShow(context, intent, type);

        if (shouldShow)
            super.onPushReceive(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // Unlike onPushReceive, this does not call the parent class. It throws if the type is
        // unknown or the JSON is invalid.
        PushData pushData = PushData.parse(intent);
        ParseWrapper.trackPushClick(pushData);
    }

    protected boolean shouldShow(Context context, Intent intent, int type) {
        // Checking -1 first means isEnabled is not reached for unparsable data. Any other type
        // outside 0 to 4 still throws there.
        return type != -1 && isEnabled(context, type);
    }
}
