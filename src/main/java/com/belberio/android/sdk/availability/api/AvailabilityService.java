package com.belberio.android.sdk.availability.api;

import com.belberio.android.sdk.availability.model.AvailabilityResponse;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * A void method with a Callback makes Retrofit run the request asynchronously. The path is
 * resolved against the endpoint set in AvailabilityApiClient.
 */
public interface AvailabilityService {

    /**
     * Get the availabilities from remote.
     * @param callback receives the availabilities
     */
    @GET("/v1/music/source/availabilities")
    void getAvailabilities(Callback<AvailabilityResponse> callback);

}
