/*
 * Exposes the resource ID of the default category string array.
 */
package com.belberio.android.sdk.support;

public final class SupportDefaults
{

    public final static int support_default_categories = R.array.support_default_categories;

}
