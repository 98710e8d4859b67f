/*
 * Exposes the rating fragment's R.layout id as a constant.
 */
package com.belberio.android.sdk.rating;

public final class Layouts {
    public static final int fragment_rating = R.layout.fragment_rating;
}
