/*
 * show first writes the track's metadata and playback state to the media session owned by the
 * application, then posts a media style notification bound to that session's token. Because both
 * methods use one fixed id, each show replaces the previous notification and clear removes it.
 */
package com.belberio.equalizerplus.playlist;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.WearableApplication;

/**
 * The watch's media notification for the phone's playing track, tied to the media session of
 * WearableApplication so the session's controls go back to the phone.
 */
public final class PlaybackNotifier {

    /**
     * Shared by show and clear; changing it in only one place would leave clear unable to remove
     * the notification.
     */
    private static final int NOTIFICATION_ID = 10;

    /**
     * May be called repeatedly: the session data and the notification are overwritten each time,
     * and nothing is queued.
     */
    public static void show(Context context, String title, String album, String artist, boolean playing, Bitmap cover) {
        // The application object must be a WearableApplication, or this cast throws
        // ClassCastException.
        MediaSession mediaSession = ((WearableApplication) context.getApplicationContext()).getMediaSession();
        mediaSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover)
                .build());
        // The action flags tell controllers which transport buttons to offer. The position is
        // reported as unknown, and the speed is 1 for both the playing and the paused state.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build());

        // Ongoing, so the user cannot swipe it away; only clear or a later show changes it.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_player_play)
                .setContentTitle(title)
                .setContentText(artist)
                .setLargeIcon(cover)
                .setOngoing(true)
                .setStyle(new Notification.MediaStyle().setMediaSession(mediaSession.getSessionToken()))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /**
     * Cancels only the notification. The session's metadata and playback state are left as the
     * last show set them.
     */
    public static void clear(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
