package com.belberio.equalizerplus.services;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.q;
import com.google.android.gms.wearable.x;

/**
 * A {@link q} that implements all callbacks invoked from the Wear Api.
 *
 */
class WearConnectionCallbacks implements q {

    @SuppressWarnings("WeakerAccess")
    final PlaybackService service;

    WearConnectionCallbacks(PlaybackService service) {
        this.service = service;
    }


    @Override
    public void a(Bundle bundle) {
        // Once connected, registers the service for message events and pushes the current playback
        // state.
        x.c.a(service.apiClient, service);
        service.invalidatePlaybackState();
    }

    @Override
    public void a(int i) {
        Log.e("PlaybackService", "onConnectionSuspended: " + i);
    }
}
