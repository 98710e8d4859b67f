// Stand-in for Google Play services' ConnectionResult (play-services-base): the outcome of a
// GoogleApiClient connection. The wear stand-in (see Wearable) always connects, so it is SUCCESS.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
