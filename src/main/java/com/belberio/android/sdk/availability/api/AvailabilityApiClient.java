/*
 * Builds a Retrofit REST adapter over OkHttp, using the endpoint that BaseRestConfig.getEndpoint
 * returns for the name "availability", and exposes the AvailabilityService proxy created from it.
 */
package com.belberio.android.sdk.availability.api;

import com.belberio.android.sdk.http.BaseRestConfig;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AvailabilityApiClient {

    private AvailabilityService service;

    public AvailabilityApiClient(RestAdapter.LogLevel log) {
        // create the REST adapter
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(log)
                .setEndpoint(BaseRestConfig.getEndpoint("availability", "http://api.musicservice.example/"))
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        // bind service API
        service = restAdapter.create(AvailabilityService.class);
    }

    /**
     * Returns the same proxy for the whole lifetime of this client.
     */
    public AvailabilityService getService() {
        return service;
    }
}
