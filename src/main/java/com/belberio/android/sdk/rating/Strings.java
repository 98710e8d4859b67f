/*
 * Exposes the rating fragment title's R.string id as a constant.
 */
package com.belberio.android.sdk.rating;

public final class Strings {
    public static final int fragment_rating_title = R.string.fragment_rating_title;
}
