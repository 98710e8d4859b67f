/*
 * Declares an empty final class with no members.
 */
package com.belberio.android.sdk.rating;

public final class RatingHelper {
}
