/*
 * Receives the reply of the availability request and copies each source flag into the shared
 * SourceAvailabilityCache map, then stamps the update time and persists everything. Retrofit calls
 * success or failure when the request completes, and success funnels into
 * onAvailabilitiesReceived, which can also be called directly with a response.
 */
package com.belberio.android.sdk.availability;

import com.belberio.android.sdk.availability.model.AvailabilityResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AvailabilityCallback implements Callback<AvailabilityResponse> {

    final SourceAvailabilityCache cache;

    AvailabilityCallback(SourceAvailabilityCache cache) {
        this.cache = cache;
    }

    @Override
    public void success(AvailabilityResponse availabilityResponse, Response response) {
        onAvailabilitiesReceived(availabilityResponse, response);
    }

    /**
     * Nothing changes on failure, so lastUpdate keeps its old value and the next refresh (with
     * debug set) still sees it as stale and requests again.
     */
    @Override
    public void failure(RetrofitError error) {
        // ignore this object, could be a network error.
        // Await when availabilities need to be refreshed to query the service again.
    }

    /**
     * Keys written here must match those seeded in the SourceAvailabilityCache constructor because
     * savePreferences unboxes each one; a source missing from the reply is stored as false.
     */
    public void onAvailabilitiesReceived(AvailabilityResponse availabilityResponse, Response response) {
        // check all properties
        cache.availabilities.put(2, availabilityResponse.isDeezerAvailable());
        cache.availabilities.put(8, availabilityResponse.isDropboxAvailable());
        cache.availabilities.put(7, availabilityResponse.isGoogleDriveAvailable());
        cache.availabilities.put(100, availabilityResponse.isLanAvailable());
        cache.availabilities.put(1, availabilityResponse.isMixAvailable());
        cache.availabilities.put(6, availabilityResponse.isMixcloudAvailable());
        cache.availabilities.put(3, availabilityResponse.isSoundcloudAvailable());
        cache.availabilities.put(5, availabilityResponse.isSpotifyAvailable());
        // save the cached availabilities to preferences
        cache.lastUpdate = System.currentTimeMillis();
        cache.savePreferences();
    }

}
