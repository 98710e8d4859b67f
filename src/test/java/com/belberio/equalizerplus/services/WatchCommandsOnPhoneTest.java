/*
 * Drives a real PlaybackService through the start requests that WearableService's static senders
 * post, and checks that play, skip, volume up and a preset pick reach the player, the audio
 * manager and the equalizer manager. setUp creates both services, lets their startup work finish,
 * and then clears the started-service list, so watchSends replays only what the test itself sends.
 * watchSends takes queued started-service intents in order, skips any not addressed to
 * WearableService, hands the first match to the watch controller's onStartCommand, and idles the
 * main looper so the resulting work runs.
 */
package com.belberio.equalizerplus.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.EqualizerManager;

import com.belberio.equalizerplus.WearableService;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 38: the watch's player commands and preset pick reach PlaybackService on the phone. */
@RunWith(RobolectricTestRunner.class)
public class WatchCommandsOnPhoneTest {

    private Application app;
    private PlaybackService phone;
    private ServiceController<WearableService> watch;
    private int startId;

    @Before
    public void setUp() {
        // WearableLayer is reset so messages left from an earlier test do not reach this test's
        // services.
        WearableLayer.reset();
        app = RuntimeEnvironment.getApplication();
        phone = Robolectric.buildService(PlaybackService.class).create().get();
        watch = Robolectric.buildService(WearableService.class).create();
        // Idling before clearing lets any start requests posted during creation be recorded first,
        // so clearStartedServices then drops them.
        shadowOf(getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    /** Runs the request the watch app sent to its WearableService (the phone's own requests pass by). */
    private void watchSends() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Intents the phone's own services started are passed over; the loop expects the watch's
        // request to be among the queued intents.
        while (!WearableService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        // startId goes up by one on every delivery, so each command gets its own start id.
        watch.withIntent(intent).startCommand(0, ++startId);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playerCommandsAndPresetPickReachThePhone() throws Exception {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(TestTracks.library(60000, 60000));
        WearableService.sendPlayerCommand(app, "play");
        watchSends();
        // Playback starts on another thread, so the test polls isPlaying instead of relying on a
        // looper idle.
        TestTracks.await(player::isPlaying);
        assertEquals("Track 0", player.getCurrentTrack().getTitle());

        WearableService.sendPlayerCommand(app, "skipToNext");
        watchSends();
        TestTracks.await(() -> "Track 1".equals(player.getCurrentTrack().getTitle()) && player.isPlaying());

        AudioManager audioManager = (AudioManager) phone.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to a known 5 first so that a single volumeUp step can be checked as 6.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        WearableService.sendPlayerCommand(app, "volumeUp");
        watchSends();
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        WearableService.selectPreset(app, 4);
        watchSends();
        // The preset id 4 sent from the watch must be the current preset of the "global_equalizer"
        // manager once the command has run.
        assertEquals(4, ((EqualizerManager) app.getSystemService("global_equalizer")).getCurrentPresetId());
    }
}
