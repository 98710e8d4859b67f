/*
 * Turns each of four media session callbacks into a fixed command string sent through
 * WearableService.sendPlayerCommand, using the context given at construction. Other session
 * actions keep the base class behaviour.
 */
package com.belberio.equalizerplus;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * The watch's media session callback: the transport controls go to the phone as player commands.
 */
class GaugeStyleable extends MediaSession.Callback {

    private final Context context;

    GaugeStyleable(Context context) {
        this.context = context;
    }

    @Override
    public void onPlay() {
        // The strings "play", "pause", "skipToNext" and "skipToPrevious" are the whole command
        // vocabulary this class sends.
        WearableService.sendPlayerCommand(context, "play");
    }

    @Override
    public void onPause() {
        WearableService.sendPlayerCommand(context, "pause");
    }

    @Override
    public void onSkipToNext() {
        WearableService.sendPlayerCommand(context, "skipToNext");
    }

    @Override
    public void onSkipToPrevious() {
        WearableService.sendPlayerCommand(context, "skipToPrevious");
    }
}
