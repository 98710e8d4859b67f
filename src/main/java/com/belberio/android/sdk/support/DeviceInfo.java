/*
 * Builds a three-line plain text block naming the device, the Android release and API level, and
 * the app package with its version.
 */
package com.belberio.android.sdk.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the device and the app for support mails.
 */
public final class DeviceInfo {

    public static String getDeviceInformation(Context context) {
        String appVersion;
        try {
            // Flags 0 asks only for the basic package data, which holds the version name and code.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // The text is still produced when the package cannot be looked up; only the version
            // part becomes "unknown".
            appVersion = "unknown";
        }
        // Gives, for example, "Device: M X\nAndroid: 6.0 (API 23)\nApp: p 1.2 (12)\n", with every
        // line ending in a newline.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
               + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
               + "App: " + context.getPackageName() + " " + appVersion + "\n";
    }
}
