/*
 * Decides whether RatingBuilder.show may display the dialog; it is asked once per show call.
 */
package com.belberio.android.sdk.rating;

public interface RatingStrategy {
    boolean shouldShow();
}
