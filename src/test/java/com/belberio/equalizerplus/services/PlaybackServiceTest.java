/*
 * One Robolectric test follows PlaybackService through the media notification's life. State
 * changes of the PlayerManager singleton send start requests to the service. The test feeds each
 * newest request to a single ServiceController, with startIds rising from 1 to 4. After a start it
 * advances the main looper 250 ms so delayed notification work can run. It clicks the big view's
 * buttons and fires the delete intent, then checks that the service left the foreground and that
 * notification id 10 is gone. It also checks that a later play and pause leave a notification
 * posted.
 */
package com.belberio.equalizerplus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerManager player = PlayerManager.getInstance();

    /** The last request the app sent to the playback service. */
    private Intent lastRequest() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        started.removeIf(intent -> !intent.getComponent().getClassName().equals(PlaybackService.class.getName()));
        return started.get(started.size() - 1);
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsAct() throws Exception {
        // Two tracks give the next button a track to move to.
        player.setPlaylist(TestTracks.library(60000, 60000));
        player.play();
        TestTracks.await(player::isPlaying);

        // The player's state change asked the service for an update (debounced 250 ms).
        ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class, lastRequest()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Applying the big content view with no parent gives real views to read and click.
        View big = notification.bigContentView.apply(app, null);
        assertEquals("Track 0", ((TextView) big.findViewById(R.id.notification_player_big_track_name)).getText().toString());

        // The click sends the button's intent, idle delivers it, and await waits for playback on
        // Track 1.
        big.findViewById(R.id.notification_player_big_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 1", player.getCurrentTrack().getTitle());
        // While playing, the play/pause button pauses.
        big.findViewById(R.id.notification_player_big_btn_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        // Swiping the notification away closes it.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        controller.withIntent(lastRequest()).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10));

        // Played again, then paused: the notification stays.
        player.play();
        TestTracks.await(player::isPlaying);
        // The play and pause requests are replayed in order, as startIds 3 and 4, each followed by
        // 250 ms, before notification 10 is checked.
        controller.withIntent(lastRequest()).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        player.pause();
        controller.withIntent(lastRequest()).startCommand(0, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10));
    }
}
