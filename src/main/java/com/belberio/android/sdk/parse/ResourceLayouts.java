/*
 * Exposes the R.layout ids of the two ad splash screens as constants of this class.
 */
package com.belberio.android.sdk.parse;

public final class ResourceLayouts
{
    public static final int activity_ad_splash_default = R.layout.activity_ad_splash_default;
    public static final int activity_ad_splash_footerbanner = R.layout.activity_ad_splash_footerbanner;
}
