package com.belberio.equalizerplus.services;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

/**
 * A {@link OnConnectionFailedListener} that implements the connection failure callback invoked from the Wear Api.
 *
 */
class WearConnectionFailedListener implements OnConnectionFailedListener {

    @SuppressWarnings("WeakerAccess")
    final PlaybackService service;

    WearConnectionFailedListener(PlaybackService service) {
        this.service = service;
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure is only logged, with no retry. apiClient stays set until onDestroy disconnects
        // it.
        Log.e("PlaybackService", "onConnectionFailed: " + connectionResult.getErrorCode());
    }
}
