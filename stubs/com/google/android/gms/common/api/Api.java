// Stand-in for Google Play services' com.google.android.gms.common.api.Api: an API that a
// GoogleApiClient is built with (here only Wearable.API).
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }
    }
}
