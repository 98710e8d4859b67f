package com.belberio.equalizerplus.activities;

/**
 * Define the interface of a permission result listener.
 */
public interface PermissionResultListener {

    /**
     * Notify the listener of the current permission state.
     *
     * @param resultPermission the grant result, for instance
     *                         {@link android.content.pm.PackageManager#PERMISSION_DENIED} or
     *                         {@link android.content.pm.PackageManager#PERMISSION_GRANTED}.
     */
    void onPermissionResult(int resultPermission);

}
