/*
 * Callback fired when the user taps the rationale view's permission request button.
 */
package com.belberio.equalizerplus.views.permission;

public interface OnStoragePermissionRequestedListener {

    void onPermissionRequested();
}
