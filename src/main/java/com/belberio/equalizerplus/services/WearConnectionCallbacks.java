/*
 * Registers the playback service as the Wear message listener once its client connects, then
 * pushes the current playback state to the watch; suspensions are only logged.
 */
package com.belberio.equalizerplus.services;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.wearable.Wearable;

/**
 * A {@link ConnectionCallbacks} that implements all callbacks invoked from the Wear Api.
 *
 */
class WearConnectionCallbacks implements ConnectionCallbacks {

    @SuppressWarnings("WeakerAccess")
    final PlaybackService service;

    WearConnectionCallbacks(PlaybackService service) {
        this.service = service;
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Uses service.apiClient, which connectWearApi assigns before calling connect.
        Wearable.MessageApi.addListener(service.apiClient, service);
        service.invalidatePlaybackState();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("PlaybackService", "onConnectionSuspended: " + i);
    }
}
