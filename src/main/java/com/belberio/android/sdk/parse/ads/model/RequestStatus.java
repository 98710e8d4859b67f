package com.belberio.android.sdk.parse.ads.model;

/**
 * Possible status for requests
 */
public enum RequestStatus {
    PENDING,
    CANCELLED,
    FINISHED,
    NOT_APPROPRIATE
}
