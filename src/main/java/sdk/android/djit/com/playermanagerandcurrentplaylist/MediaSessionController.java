/*
 * Sends play state and track metadata to three outputs: "com.android.music" broadcasts, a
 * RemoteControlClient on API 14 and up, and a MediaSessionCompat on API 21 and up. The constructor
 * sets these up once, according to the running API level. updatePlayState and updateMetadata are
 * the entry points. updateMetadata pushes text and artwork through refreshRemoteControls. When a
 * cover URI resolves, the final publish happens later in a Glide target (RemoteArtworkTarget or
 * SessionArtworkTarget), which reads defaultCover and mediaSession back from this object. The
 * session callback routes incoming transport commands to playerManager.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.equalizerplus.RemoteControlReceiver;
import com.media.model.Song;

/**
 * Publishes the playback state and the current track metadata to the media session
 * and the remote control client.
 */
public class MediaSessionController {

    /**
     * Package-private because MediaSessionCallback reads it to drive playback.
     */
    PlayerManager playerManager;
    private Context context;
    /**
     * Decoded once and used as artwork whenever no cover URI resolves or a cover load fails.
     */
    protected Bitmap defaultCover;
    /**
     * Both this and remoteControlClient stay null below API 14, and this one also stays null below
     * API 21. For that reason the update paths check either the API level or the field before
     * using them.
     */
    protected MediaSessionCompat mediaSession;
    protected RemoteControlClient remoteControlClient;
    private AudioManager audioManager;

    @SuppressLint("NewApi")
    public MediaSessionController(Context context, PlayerManager playerManager,
                                  AudioManager audioManager) {
        // Keeps the application context, so the controller does not hold on to the caller's
        // context, such as an activity.
        this.context = context.getApplicationContext();
        this.playerManager = playerManager;
        this.audioManager = audioManager;

        // create default cover for media session metadata
        defaultCover = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_cover_bg);

        ComponentName mMediaButtonReceiverComponent = new ComponentName(
                this.context.getPackageName(),
                RemoteControlReceiver.class.getName());

        // The broadcast PendingIntent targets RemoteControlReceiver explicitly, and both
        // registration paths share it together with the component name.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mMediaButtonReceiverComponent);
        PendingIntent mMediaButtonIntent = PendingIntent.getBroadcast(this.context, 0, mediaButtonIntent, 0);

        // For example, API 23 sets up both the session and the remote control client, API 16 sets
        // up only the client, and below 14 neither is set up.
        if (Build.VERSION.SDK_INT >= 21) {
            setupMediaSession(mMediaButtonReceiverComponent, mMediaButtonIntent);
            setupRemoteControl(mMediaButtonReceiverComponent, mMediaButtonIntent);
        } else if (Build.VERSION.SDK_INT >= 14) {
            setupRemoteControl(mMediaButtonReceiverComponent, mMediaButtonIntent);
        }
    }

    @SuppressLint("NewApi")
    public void updatePlayState(boolean isPlaying) {
        {
            // Announces the state through the "com.android.music" broadcast with the package name,
            // whichever remote control mechanism is active.
            Intent intent = new Intent("com.android.music.playstatechanged");
            intent.putExtra("playing", isPlaying);
            intent.putExtra("app", context.getPackageName());
            context.sendBroadcast(intent);
        }

        if (remoteControlClient != null) {
            long position = playerManager.getPosition();
            // The third argument is the playback speed: 1 while playing and 0 while paused. The
            // client combines it with the position to estimate progress.
            if (isPlaying) {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, position, 1);
            } else {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED, position, 0);
            }
        }
    }

    @SuppressLint("NewApi")
    public void updateMetadata() {
        Song item = playerManager.getCurrentTrack();
        {
            Intent intent = new Intent("com.android.music.metachanged");
            intent.putExtra("playing", playerManager.isPlaying());
            intent.putExtra("app", context.getPackageName());
            // The title, artist and remote control refresh happen only when there is a current
            // track. With no track, the broadcast still goes out carrying just the playing flag
            // and the package name.
            if (item != null) {
                intent.putExtra("track", item.getTitle());
                intent.putExtra("artist", item.getArtist());
                refreshRemoteControls();
            }
            context.sendBroadcast(intent);
        }
        // Repeats the updatePlayState logic so the client's state matches the metadata just
        // refreshed.
        if (remoteControlClient != null) {
            long position = playerManager.getPosition();
            if (playerManager.isPlaying()) {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, position, 1);
            } else {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED, position, 0);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setupMediaSession(ComponentName mMediaButtonReceiverComponent, PendingIntent mMediaButtonIntent) {
        // PlayerManager's class name serves as the session tag. The receiver component and intent
        // let the session deliver media buttons to RemoteControlReceiver.
        mediaSession = new MediaSessionCompat(context, PlayerManager.class.getName(),
                mMediaButtonReceiverComponent, mMediaButtonIntent);

        mediaSession.setCallback(new MediaSessionCallback(this));
        // Without these flags the session receives neither media buttons nor transport controls,
        // so MediaSessionCallback would never be called.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        // Only the supported actions are declared here and no playback state is set. Controllers
        // use this action mask to decide which buttons to offer.
        PlaybackStateCompat.Builder pbBuilder = new PlaybackStateCompat.Builder();
        pbBuilder.setActions(
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        mediaSession.setPlaybackState(pbBuilder.build());
    }

    @SuppressLint("NewApi")
    private void setupRemoteControl(ComponentName mMediaButtonReceiverComponent, PendingIntent mMediaButtonIntent) {
        // Registers both the button receiver and the client with AudioManager so system controls
        // can reach them.
        audioManager.registerMediaButtonEventReceiver(mMediaButtonReceiverComponent);
        remoteControlClient = new RemoteControlClient(mMediaButtonIntent);
        audioManager.registerRemoteControlClient(remoteControlClient);
    }

    private void refreshRemoteControls() {

        // Uses the same level split as the constructor, so each call touches only objects that
        // were actually created.
        if (Build.VERSION.SDK_INT >= 21) {
            updateMediaSessionMetadata();
            updateRemoteMetadata();
        } else if (Build.VERSION.SDK_INT >= 14) {
            updateRemoteMetadata();
        }
    }

    @TargetApi(14)
    private void updateRemoteMetadata() {

        Song item = playerManager.getCurrentTrack();

        if (item == null) {
            return;
        }

        RemoteControlClient.MetadataEditor mMetaDataEditor;

        // editMetadata(false) keeps previously set values. Nothing is published until apply() is
        // called, either below or later in RemoteArtworkTarget.
        mMetaDataEditor = remoteControlClient.editMetadata(false);
        mMetaDataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, item.getTitle());
        mMetaDataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, item.getAlbum());
        mMetaDataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, item.getArtist());
        mMetaDataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, item.getDuration());

        if (playerManager.isPlaying()) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        } else {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
        remoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);

        // Requests a 500 x 500 cover. A null result means no cover is available for this track.
        String pathCover = CoverArtManager.getInstance(context).resolveUri(item, 500, 500);

        if (pathCover == null) {
            // getConfig() can return null for bitmaps whose format has no Config value, so
            // ARGB_8888 is the fallback. The editor receives a copy rather than the shared
            // defaultCover.
            Bitmap.Config config = (defaultCover.getConfig() != null) ? defaultCover.getConfig() : Bitmap.Config.ARGB_8888;
            mMetaDataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                    defaultCover.copy(config, false));
            mMetaDataEditor.apply();
        } else {
            // The editor is applied from the Glide callback once the image loads or fails, so the
            // title and other fields set above are only published at that point.
            Glide.with(context)
                    .load(pathCover)
                    .asBitmap()
                    .into(new RemoteArtworkTarget(this, mMetaDataEditor));
        }
    }

    @TargetApi(21)
    private void updateMediaSessionMetadata() {
        Song item = playerManager.getCurrentTrack();

        if (item == null) {
            return;
        }

        MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
        String pathCover = CoverArtManager.getInstance(context).resolveUri(item, 500, 500);

        metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.getTitle());
        metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getArtist());
        metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, pathCover);
        metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.getDuration());
        metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle());
        metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtist());

        // With no cover, defaultCover is put in directly, without copying, and the metadata is set
        // immediately. Otherwise SessionArtworkTarget sets it after Glide finishes.
        if (pathCover == null) {
            metaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, defaultCover);
            mediaSession.setMetadata(metaBuilder.build());
        } else {
            Glide.with(context)
                    .load(pathCover)
                    .asBitmap()
                    .into(new SessionArtworkTarget(this, metaBuilder));
        }
    }

}
