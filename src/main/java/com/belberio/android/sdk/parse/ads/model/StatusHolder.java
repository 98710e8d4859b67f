/*
 * Mutable holder for one RequestStatus, which is null until setStatus is first called.
 */
package com.belberio.android.sdk.parse.ads.model;

/**
 * Holder for RequestStatus
 */
public class StatusHolder {
    private RequestStatus status;

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }
}
