/*
 * Exposes the support screen's R.layout id as a constant.
 */
package com.belberio.android.sdk.support;

public final class SupportLayouts
{

    public final static int support_lib_activity_support = R.layout.support_lib_activity_support;
}
