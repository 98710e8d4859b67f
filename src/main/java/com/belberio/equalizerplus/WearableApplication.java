/*
 * Creates one MediaSession for the app on first request and keeps it until it is released.
 * getMediaSession() builds it on demand, and releaseMediaSession() drops it so the next request
 * builds a new one. On creation the session is activated, given a GaugeStyleable as its callback
 * and sent to remote playback through a RemoteVolumeProvider.
 */
package com.belberio.equalizerplus;

import android.app.Application;
import android.media.VolumeProvider;
import android.media.session.MediaSession;

public class WearableApplication extends Application {

    private MediaSession mediaSession;

    public MediaSession getMediaSession() {
        if (mediaSession == null) {
            initMediaSession();
        }
        return mediaSession;
    }

    public void releaseMediaSession() {
        if (mediaSession == null) {
            return;
        }
        mediaSession.release();
        // Clearing the field after release makes the next getMediaSession() call build a fresh
        // session instead of returning the released one.
        mediaSession = null;
    }

    private void initMediaSession() {
        // The session is made active before its callback and remote playback are set.
        mediaSession = new MediaSession(this, "wearableMediaSession");

        // Set flags
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Activate the session
        mediaSession.setActive(true);

        // Set callbacks for receiving events
        mediaSession.setCallback(new GaugeStyleable(this));

        // Configure the system to send remote volume change events
        mediaSession.setPlaybackToRemote(new RemoteVolumeProvider(
                this,
                VolumeProvider.VOLUME_CONTROL_RELATIVE,
                0,
                0
        ));
    }
}
