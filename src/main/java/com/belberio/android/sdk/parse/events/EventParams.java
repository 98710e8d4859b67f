/*
 * Builds string maps of event parameters: the device language and country codes, plus an app
 * identifier made from the package name and a version suffix. buildEventParams adds an event id on
 * top of the base map.
 */
package com.belberio.android.sdk.parse.events;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.utils.LocaleInfo;

import java.util.HashMap;
import java.util.Map;

public final class EventParams {

    /**
     * Each call returns a new mutable HashMap, so callers can add keys, as buildEventParams does.
     */
    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("language", LocaleInfo.getLanguage2());

        params.put("country", LocaleInfo.getCountry2());

        params.put("appId", getAppIdentifier(context));

        return params;
    }

    public static Map<String, String> buildEventParams(Context context, String eventId) {
        Map<String, String> params = buildParams(context);
        params.put("eventId", eventId);
        return params;
    }

    /**
     * The result is the package name followed by " -v-" and a suffix. For example, a package at
     * versionCode 12 gives "<package> -v-12".
     */
    private static String getAppIdentifier(Context context) {
        String packageName = context.getPackageName();
        String appIdentifier;
        if (ParseWrapper.isEnabled()) {
            // When ParseWrapper.isEnabled() returns true, the suffix is fixed and the package
            // manager is never asked for a version.
            appIdentifier = packageName + " -v-hacked";
        } else {
            try {
                int version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                appIdentifier = packageName + " -v-" + version;
            } catch (PackageManager.NameNotFoundException e) {
                // Used if the package manager cannot find this app's own package name.
                appIdentifier = packageName + " -v-unknown";
            }
        }

        return appIdentifier;
    }

}
