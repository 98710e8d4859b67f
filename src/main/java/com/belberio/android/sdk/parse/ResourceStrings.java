/*
 * Exposes one R.string id, the footer banner's newsletter text, as a constant.
 */
package com.belberio.android.sdk.parse;

public final class ResourceStrings
{
    public static final int splash_footerbanner_newsletter_join = R.string.splash_footerbanner_newsletter_join;
}
