/*
 * Runs WearableService against WearableLayer in both directions. A /playback-state data item put
 * into Wearable.DataApi must appear as one notification with title, artist and cover bitmap, and
 * deleting it must remove the notification. In the other direction, session callbacks and remote
 * volume start the service with intents, which sendStartedCommand delivers by hand. Each must
 * arrive as a /player-command message recorded in commands. The main looper is idled after every
 * put, delete and command so delivery finishes before assertions.
 */
package com.belberio.equalizerplus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.VolumeProvider;
import android.net.Uri;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 40: the phone's track as the watch's media notification, and the watch's controls to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearableApplication.class)
public class WatchMediaControlsTest {

    private WearableApplication app;
    private NotificationManager notificationManager;
    private ServiceController<WearableService> service;
    private final List<String> commands = new ArrayList<>();

    @Before
    public void setUp() {
        // Reset before anything registers with it, so each test starts from an empty layer.
        WearableLayer.reset();
        app = (WearableApplication) RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the phone's PlaybackService listening for /player-command
        Wearable.MessageApi.addListener(null, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                if ("/player-command".equals(messageEvent.getPath())) {
                    // The payload is decoded with the platform default charset and kept in arrival
                    // order, which the final list comparison depends on.
                    commands.add(new String(messageEvent.getData()));
                }
            }
        });
        // Only create runs here; start commands come one at a time from sendStartedCommand.
        service = Robolectric.buildService(WearableService.class).create();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void phoneTrackShowsAsNotificationAndClearsOnRemoval() {
        // the phone's /playback-state item, as WearableDataSyncService puts it
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and the 4x4 pixels travel unchanged
        // in the asset.
        cover.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        PutDataMapRequest request = PutDataMapRequest.create("/playback-state");
        request.getDataMap().putString("title", "Song A");
        request.getDataMap().putString("artist", "Artist A");
        request.getDataMap().putString("album", "Album A");
        request.getDataMap().putBoolean("isPlaying", true);
        request.getDataMap().putAsset("cover", Asset.createFromBytes(bytes.toByteArray()));
        Wearable.DataApi.putDataItem(null, request.asPutDataRequest());
        shadowOf(getMainLooper()).idle();

        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Song A", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist A", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Width 4 shows the asset was decoded back into the notification's large icon.
        assertEquals(4, notification.getLargeIcon().getBitmap().getWidth());

        // the phone stops: ACTION_REMOVE_PLAYBACK_STATE deletes the item
        Wearable.DataApi.deleteDataItems(null, new Uri.Builder().scheme("wear").path("/playback-state").build());
        shadowOf(getMainLooper()).idle();

        // Zero after deletion: the notification goes when the item goes.
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void sessionControlsAndVolumeReachThePhone() {
        new GaugeStyleable(app).onPlay();
        sendStartedCommand();
        new GaugeStyleable(app).onSkipToNext();
        sendStartedCommand();
        // Relative control with a direction of 1 is expected to arrive as volumeUp.
        new RemoteVolumeProvider(app, VolumeProvider.VOLUME_CONTROL_RELATIVE, 0, 0).onAdjustVolume(1);
        sendStartedCommand();

        assertEquals(List.of("play", "skipToNext", "volumeUp"), commands);
    }

    /**
     * Pulls the intent the callback just started and delivers it with flags 0 and start id 1; if
     * no start was queued the intent is null.
     */
    private void sendStartedCommand() {
        Intent intent = shadowOf(app).getNextStartedService();
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }
}
