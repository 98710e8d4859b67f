/*
 * One Robolectric test runs both ends in one process. WearableApplication hosts the test, and
 * setUp rebuilds the phone's player stack on it. A playing track leads PlaybackService to queue a
 * sync, and WearableDataSyncService pushes the state through the reset data layer.
 * WearableService, once started by the layer, posts the watch's notification id 10 with title and
 * artist. Pausing and advancing the clock past two minutes makes PlaybackService stop itself.
 * After its destroy and another sync, the watch's notification manager must hold no notifications.
 */
package com.belberio.equalizerplus.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.GlobalEqualizerService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.equalizerplus.WearableApplication;
import com.belberio.equalizerplus.WearableService;
import com.google.android.gms.wearable.WearableLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import retrofit.RestAdapter;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 37: the phone's playing track shows in the watch's media notification and clears when playback stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WearableApplication.class)
public class PlaybackStateOnWatchTest {

    private Application app;

    /** The watch program hosts the test; the phone's player is set up as EqualizerPlusApplication does. */
    @Before
    public void setUp() {
        // Starts from a reset data layer before anything publishes to it.
        WearableLayer.reset();
        app = RuntimeEnvironment.getApplication();
        GlobalEqualizerService.register();
        // Registers MediaProvider under the "media" authority for the library's local source to
        // query.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Both singletons are cleared by reflection, so the calls below build fresh ones on this
        // test's application; renaming either static field breaks this setup.
        ReflectionHelpers.setStaticField(PlayerManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CoverArtManager.class, "instance", null);
        // The library is built with a local source and no REST logging before PlayerManager.init,
        // so the player is initialized after the library exists.
        MusicLibrary.newBuilder(app).setLogLevel(RestAdapter.LogLevel.NONE).addSource(new LocalMediaSource()).build();
        PlayerManager.init(app);
    }

    /** Runs the last request sent to the given service. */
    private Intent lastRequest(Class<?> service) {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        started.removeIf(intent -> !intent.getComponent().getClassName().equals(service.getName()));
        return started.get(started.size() - 1);
    }

    /**
     * Runs the newest sync request on the test thread, then idles so the watch side receives the
     * data.
     */
    private void syncToWatch() {
        Robolectric.buildIntentService(WearableDataSyncService.class, lastRequest(WearableDataSyncService.class))
                .create().handleIntent();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playingTrackShowsOnTheWatchAndClearsWhenPlaybackStops() throws Exception {
        NotificationManager watchNotifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(TestTracks.library(60000));
        player.play();
        TestTracks.await(player::isPlaying);

        // The playing state's request starts the phone service as startId 1; 250 ms lets its
        // delayed notification work run before the sync.
        ServiceController<PlaybackService> phone = Robolectric.buildService(PlaybackService.class,
                lastRequest(PlaybackService.class)).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        syncToWatch();
        // the watch's listener service was not running: the data layer started it, the system creates it
        Robolectric.buildService(WearableService.class, lastRequest(WearableService.class)).create().startCommand(0, 1);
        // Idle lets WearableService handle the synced data and post the watch notification.
        shadowOf(getMainLooper()).idle();
        Notification shown = shadowOf(watchNotifications).getNotification(10);
        assertEquals("Track 0", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Stopped: two minutes later the service stops itself and the system destroys it.
        player.pause();
        // The pause request is delivered as startId 2; advancing two minutes plus 250 ms covers
        // both the delayed update and the self-stop delay.
        phone.withIntent(lastRequest(PlaybackService.class)).startCommand(0, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2).plusMillis(250));
        assertTrue(shadowOf(phone.get()).isStoppedBySelf());
        // isStoppedBySelf only records the stopSelf call, so onDestroy is driven here before the
        // final sync.
        phone.destroy();
        // Runs the newest sync request, which is sent after playback stopped, and the watch must
        // then show no notifications.
        syncToWatch();
        assertEquals(0, shadowOf(watchNotifications).size());
    }
}
