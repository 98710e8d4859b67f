/*
 * Exposes the R.style id of the AppCompat dialog theme as a constant.
 */
package com.belberio.android.sdk.rating;

public final class Styles {
    public static final int Theme_AppCompat_Dialog = R.style.Theme_AppCompat_Dialog;
}
