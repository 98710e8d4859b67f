/*
 * Routes media session commands to the controller's PlayerManager and passes media button intents
 * on to RemoteControlReceiver. Play and pause are checked against the current playing state, so a
 * repeated command does nothing.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.belberio.equalizerplus.RemoteControlReceiver;

class MediaSessionCallback extends MediaSessionCompat.Callback {

    final MediaSessionController controller;

    MediaSessionCallback(MediaSessionController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        boolean handled = super.onMediaButtonEvent(mediaButtonEvent);

        // For ACTION_MEDIA_BUTTON intents, the receiver's result replaces the superclass result,
        // although the superclass has still run first.
        if (mediaButtonEvent != null && Intent.ACTION_MEDIA_BUTTON
                .equals(mediaButtonEvent.getAction())) {
            handled = RemoteControlReceiver.handleMediaKey(mediaButtonEvent);
        }

        return handled;
    }

    @Override
    public void onPlay() {
        if (!controller.playerManager.isPlaying()) {
            controller.playerManager.play();
        }
    }

    @Override
    public void onPause() {
        if (controller.playerManager.isPlaying()) {
            controller.playerManager.pause();
        }
    }

    @Override
    public void onSkipToNext() {
        // Skips are forwarded unconditionally, so boundary handling is left to PlayerManager.
        controller.playerManager.skipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        controller.playerManager.skipToPrevious();
    }
}
