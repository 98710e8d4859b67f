/*
 * Reports whether a package is installed by asking the PackageManager for its info.
 */
package com.belberio.android.sdk.parse.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageChecker {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;

        try {
            // The returned info is discarded; only whether the call throws decides the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how the package manager reports a package that is not
            // installed.
            installed = false;
        }

        return installed;
    }

}
