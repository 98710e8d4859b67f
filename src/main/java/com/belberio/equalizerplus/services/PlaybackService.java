/*
 * Keeps the playback notification and the watch's playback state in step with the player, and
 * carries out commands sent from a paired watch. Callers use updatePlaybackState or
 * dismissNotification; update requests collapse into one delayed ServiceHandler message, and
 * updateNotification and updatePlayPauseButton refresh the views of one reused notification, go
 * foreground while playing, and post a follow-up message two minutes after playback stops or the
 * track goes away. On Lollipop and later a Wear API client is connected in onCreate, registers
 * this service as message listener once connected, and is torn down in onDestroy. The dismissed
 * flag carries a dismiss request that arrived during playback over to the next paused update.
 */
package com.belberio.equalizerplus.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.EqualizerManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.media.model.MediaItemUtils;
import com.media.model.Song;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.receivers.NotificationPlayerReceiver;
import com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.wearable.MessageApi.MessageListener;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * A {@link Service} used to maintain the playback notification and the
 * {@code AndroidWear} playback state.
 *
 */
public class PlaybackService extends Service implements MessageListener {

    //=================================================================================
    // Service Actions
    //=================================================================================

    private static final String ACTION_UPDATE_PLAYBACK_STATE = "PlaybackService.Actions.ACTION_UPDATE_PLAYBACK_STATE";
    private static final String ACTION_DISMISS_NOTIFICATION  = "PlaybackService.Actions.ACTION_DISMISS_NOTIFICATION";

    /**
     * Delay of the follow-up message posted once nothing is playing or no track is selected.
     */
    private static final long updateDelayMillis = TimeUnit.MINUTES.toMillis(2);

    /**
     * Built once in onCreate and reused; each update only changes its RemoteViews and posts it
     * again under id 10.
     */
    Notification notification;
    private ServiceHandler handler;
    /**
     * Package-private so WearConnectionCallbacks can register the listener; null before
     * connectWearApi and after disconnectWearApi, and never set below Lollipop.
     */
    GoogleApiClient apiClient;
    private PlayerManager playerManager;
    private NotificationManager notificationManager;
    private AudioManager audioManager;

    /**
     * Last track whose play/pause state was shown; compared with the player's track to decide
     * whether texts and cover need refreshing.
     */
    private Song currentTrack;
    /**
     * Set by a dismiss while playing; the next non-playing updatePlayPauseButton then removes the
     * notification instead of leaving it, and clears the flag.
     */
    private boolean dismissed;

    private int coverSize;

    //=================================================================================
    // Static Methods
    //=================================================================================

    public static void updatePlaybackState(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(ACTION_UPDATE_PLAYBACK_STATE);
        context.startService(intent);
    }

    public static void dismissNotification(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.setAction(ACTION_DISMISS_NOTIFICATION);
        context.startService(intent);
    }

    //=================================================================================
    // Service Life Cycle
    //=================================================================================

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new ServiceHandler(this);

        // Built before any update can arrive, since updateNotification writes into its views.
        notification = buildNotification(this);

        playerManager = PlayerManager.getInstance();

        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        coverSize = getResources().getDimensionPixelSize(R.dimen.notification_player_cover_size);

        // The Wear client is set up only on Lollipop and later; onDestroy applies the same check
        // before disconnecting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectWearApi();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_UPDATE_PLAYBACK_STATE.equals(action)) {
                // Dropping queued 20 and 10 messages and posting 10 after 250 ms merges a burst
                // into one: three requests 100 ms apart leave a single message that runs 250 ms
                // after the last.
                handler.removeMessages(20);
                handler.removeMessages(10);
                handler.sendEmptyMessageDelayed(10, 250);
            } else if (ACTION_DISMISS_NOTIFICATION.equals(action)) {
                dismissed = true;
                // While playing the notification must stay for the foreground service, so only the
                // flag is kept.
                if (!PlayerManager.getInstance().isPlaying()) {
                    stopForeground(true);
                    notificationManager.cancel(10);
                    WearableDataSyncService.requestPlaybackStateRemoval(PlaybackService.this);
                    // Cleared here because the removal is already done.
                    dismissed = false;
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes the notification and the watch's playback state and cancels pending handler
        // work, so nothing runs after the service is gone.
        notificationManager.cancel(10);
        WearableDataSyncService.requestPlaybackStateRemoval(PlaybackService.this);
        handler.removeCallbacksAndMessages(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            disconnectWearApi();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String messagePath = messageEvent.getPath();
        // Only these two paths are handled; messages on any other path are ignored.
        if ("/player-command".equals(messagePath)) {
            handleMediaCommand(messageEvent);
        } else if ("/equalizer-presets-selection".equals(messagePath)) {
            handlePresetSelection(messageEvent);
        }
    }

    //=================================================================================
    // Wear Api Methods
    //=================================================================================

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void connectWearApi() {
        apiClient = new Builder(this)
                .addApi(Wearable.API)
                .addOnConnectionFailedListener(new WearConnectionFailedListener(this))
                .addConnectionCallbacks(new WearConnectionCallbacks(this))
                .build();
        // Connecting is asynchronous; WearConnectionCallbacks.onConnected does the listener
        // registration and the first sync.
        apiClient.connect();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void disconnectWearApi() {
        // Undoes what connectWearApi and onConnected set up, so this service gets no further watch
        // messages.
        Wearable.MessageApi.removeListener(apiClient, this);
        apiClient.disconnect();
        apiClient = null;
    }

    private void handleMediaCommand(MessageEvent messageEvent) {
        // The payload is read as text in the platform default charset; unknown commands do
        // nothing.
        String command = new String(messageEvent.getData());
        if ("play".equals(command)) {
            playerManager.play();
        } else if ("pause".equals(command)) {
            playerManager.pause();
        } else if ("skipToNext".equals(command)) {
            playerManager.skipToNext();
        } else if ("skipToPrevious".equals(command)) {
            playerManager.skipToPrevious();
        } else if ("volumeDown".equals(command)) {
            // With flags 0 the music volume changes without showing the volume UI.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        } else if ("volumeUp".equals(command)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        }
    }

    private void handlePresetSelection(MessageEvent messageEvent) {
        // The payload goes into a 64-byte buffer and its first 8 bytes are read as a big-endian
        // long; more than 64 bytes throws BufferOverflowException and fewer than 8 throws
        // BufferUnderflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocate(64);
        byteBuffer.put(messageEvent.getData());
        // flip sets the limit to the bytes written and rewinds, so getLong reads from byte 0.
        byteBuffer.flip();
        long newPresetId = byteBuffer.getLong();

        ((EqualizerManager) getSystemService("global_equalizer"))
                .setCurrentPreset(newPresetId);
    }

    //=================================================================================
    // Notification/Wear/Widget Methods
    //=================================================================================

    final void invalidatePlaybackState() {
        // Asks WearableDataSyncService to push the current track and play state to the watch.
        WearableDataSyncService.requestPlaybackStateSync(getApplicationContext());
    }

    final void updateAppWidgets() {
        PlayerAppWidgetProvider.requestWidgetUpdate(getApplicationContext());
    }

    @SuppressLint("NewApi")
    final void updateNotification() {
        Song track = playerManager.getCurrentTrack();
        // With no track the notification and watch state are removed and the follow-up message is
        // queued.
        if (track == null) {
            stopForeground(true);
            notificationManager.cancel(10);
            WearableDataSyncService.requestPlaybackStateRemoval(this);
            handler.sendEmptyMessageDelayed(20, updateDelayMillis);
        } else {
            boolean needsIconUpdate = false;
            // Texts and cover are refreshed only when the track differs from currentTrack.
            if (currentTrack == null || !MediaItemUtils.isSameMediaItem(currentTrack, track)) {
                needsIconUpdate = true;
                notification.contentView.setTextViewText(R.id.notification_player_track_name, track.getTitle());
                notification.contentView.setTextViewText(R.id.notification_player_artist_name, track.getArtist());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                        && notification.bigContentView != null) {
                    notification.bigContentView.setTextViewText(R.id.notification_player_big_track_name, track.getTitle());
                    notification.bigContentView.setTextViewText(R.id.notification_player_big_artist_name, track.getArtist());
                }

                // The cover loads asynchronously into a CoverTarget sized to the notification
                // cover dimension.
                Glide.with(this)
                        .load(CoverArtManager.getInstance(this).resolveUri(track, coverSize, coverSize))
                        .asBitmap()
                        .centerCrop()
                        .into(new CoverTarget(this, coverSize, coverSize, track));
            }
            // On a track change the play/pause update is not made here; since currentTrack is only
            // set in updatePlayPauseButton, calls before that keep treating the track as new and
            // reload its cover.
            if (!needsIconUpdate) {
                updatePlayPauseButton(track);
            }
        }
    }

    /**
     * Updates the state of the play pause button and updates the foreground service accordingly.
     *
     * @param track The current selected {@link Song}
     */
    @SuppressLint("NewApi")
    void updatePlayPauseButton(Song track) {
        boolean playing = playerManager.isPlaying();
        //determine which button should be shown from the state of the player
        int newIcon = playing ? R.drawable.ic_pause_bas : R.drawable.ic_play_bas;
        notification.contentView.setImageViewResource(R.id.notification_player_btn_play_pause, newIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && notification.bigContentView != null) {
            notification.bigContentView.setImageViewResource(R.id.notification_player_big_btn_play_pause, newIcon);
        }

        //make the service foreground if it is playing else schedule a future deletion
        if (playing) {
            // Posts the notification with the new icon and makes the service foreground under id
            // 10.
            startForeground(10, notification);
        } else {
            // Queued every time playback is found stopped.
            handler.sendEmptyMessageDelayed(20, updateDelayMillis);
            if (dismissed) {
                stopForeground(true);
                dismissed = false;
            } else {
                // Leaves foreground but keeps the notification; clearing the ongoing flag lets the
                // user swipe it away, and notify with id 10 replaces the same entry.
                stopForeground(false);
                notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                notificationManager.notify(10, notification);
            }
        }
        currentTrack = track;
    }

    @SuppressLint("NewApi")
    private static Notification buildNotification(Context context) {
        PendingIntent   playPausePendingIntent  = NotificationPlayerReceiver.getPlayPauseIntent(context);
        PendingIntent   nextPendingIntent       = NotificationPlayerReceiver.getNextIntent(context);


        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deleteNotificationPendingIntent = NotificationPlayerReceiver.getCloseIntent(context);
        // Swiping the notification away fires the close intent, the same one wired to the close
        // buttons below; the ongoing flag set here is cleared later by updatePlayPauseButton when
        // playback stops.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_player_play)
                .setOngoing(true)
                .setContentIntent(pendIntent)
                .setDeleteIntent(deleteNotificationPendingIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name));

        Notification notification = builder.build();
        // Custom layouts take the place of the standard content, and their buttons fire the
        // receiver's intents.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_player);
        contentView.setOnClickPendingIntent(R.id.notification_player_btn_play_pause, playPausePendingIntent);
        contentView.setOnClickPendingIntent(R.id.notification_player_btn_next, nextPendingIntent);
        notification.contentView = contentView;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PendingIntent   previousPendingIntent       = NotificationPlayerReceiver.getPreviousIntent(context);
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_player_big);
            bigContentView.setOnClickPendingIntent(R.id.notification_player_big_btn_previous, previousPendingIntent);
            bigContentView.setOnClickPendingIntent(R.id.notification_player_big_btn_play_pause, playPausePendingIntent);
            bigContentView.setOnClickPendingIntent(R.id.notification_player_big_btn_next, nextPendingIntent);
            notification.bigContentView = bigContentView;
        }

        // Close buttons are wired only up to Lollipop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent   closeNotificationPendingIntent = NotificationPlayerReceiver.getCloseIntent(context);
            notification.contentView.setOnClickPendingIntent(R.id.notification_player_btn_close, closeNotificationPendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // bigContentView is non-null here because the Jelly Bean block above set it.
                notification.bigContentView.setOnClickPendingIntent(R.id.notification_player_big_btn_close, closeNotificationPendingIntent);
            }
        }

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Replaces the content intent set on the builder, so a tap opens HomeActivity with
        // CLEAR_TOP added.
        notification.contentIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        return notification;
    }

}
