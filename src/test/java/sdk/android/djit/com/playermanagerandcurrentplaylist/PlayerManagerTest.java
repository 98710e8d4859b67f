/*
 * Exercises the shared PlayerManager under Robolectric against tracks that TestTracks registers
 * with the media provider and the shadow MediaPlayer. The tests cover queue playback, skipping,
 * seeking, repeat and shuffle, playing an inserted track next, an empty queue, restoring the saved
 * queue and fade settings into a rebuilt singleton, pausing on headset and Bluetooth broadcasts,
 * and the DJ mode crossfade onto a second player. Players prepare off the main thread, so each
 * start is followed by TestTracks.await, which pumps the main looper until the condition holds.
 * Time-driven steps such as track ends and fade starts are reached with idleFor, which advances
 * the paused looper's clock.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.main.DjModeView;
import com.belberio.stubs.billing.BillingStore;
import com.media.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /**
     * Read once per test instance, so after the singleton is replaced this field still points at
     * the old manager; the restore test uses its own reference for that reason.
     */
    private final PlayerManager player = PlayerManager.getInstance();

    /**
     * Runs only the main-looper tasks due now, such as work posted by a seek or skip; unlike
     * idleFor it does not move the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException when there is no current track, so the empty-queue case checks
     * getCurrentTrack for null directly.
     */
    private String current() {
        return player.getCurrentTrack().getTitle();
    }

    @Test
    public void playsPausesSkipsSeeksRepeatsAndShufflesAQueue() throws Exception {
        // Three 60 000 ms tracks, titled Track 0 to Track 2 in queue order.
        List<Song> songs = TestTracks.library(60000, 60000, 60000);
        player.setPlaylist(songs);
        player.play();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 0", current());

        player.seekTo(30000);
        idle();
        player.pause();
        assertFalse(player.isPlaying());
        // No await is needed here: the player is already prepared, so isPlaying is true right
        // after play and the position is still the 30 000 ms seek.
        player.play();
        assertTrue(player.isPlaying());
        assertEquals(30000, player.getPosition());

        player.skipToNext();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 1", current());
        // Advancing 60 s of looper time lets the 60 000 ms Track 1 reach its end, so completion
        // moves on to Track 2 with no skip call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestTracks.await(player::isPlaying);
        assertEquals("Track 2", current());

        // Under the mode this call returns, skipping past the last track wraps round to Track 0.
        assertEquals(1, player.nextRepeatMode());
        player.skipToNext();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 0", current());

        // Enabling shuffle keeps the playing Track 0 at index 0 and keeps every song in the queue,
        // with more left to play.
        player.setShuffleEnabled(true);
        assertTrue(player.hasNext());
        assertEquals("Track 0", player.getPlaylist().get(0).getTitle());
        assertTrue(player.getPlaylist().containsAll(songs));
    }

    @Test
    public void aTrackOpenedFromAnotherAppPlaysNowAndTheQueueGoesOnAfterIt() throws Exception {
        List<Song> songs = TestTracks.library(60000, 60000, 60000);
        // The queue holds only Track 0 and Track 1; Track 2 arrives through playNext, as a file
        // opened by another app would.
        player.setPlaylist(songs.subList(0, 2));
        player.play();
        TestTracks.await(player::isPlaying);
        player.playNext(songs.get(2));
        TestTracks.await(player::isPlaying);
        assertEquals("Track 2", current());
        assertEquals("Track 0", player.getNextTrack().getTitle());
    }

    @Test
    public void emptyQueueEndOfQueueRepeatSingleAndRestartOnPrevious() throws Exception {
        // With no playlist set, skipping and playing do nothing and raise no error.
        player.skipToNext();
        player.play();
        assertNull(player.getCurrentTrack());

        player.setPlaylist(TestTracks.library(60000, 60000));
        // Starting on the last track makes the next skip run off the end of the queue, which stops
        // playback but keeps Track 1 current.
        player.playTrack(player.getPlaylist().get(1));
        TestTracks.await(player::isPlaying);
        player.skipToNext();
        assertFalse(player.isPlaying());
        assertEquals("Track 1", current());

        // Two more steps of the repeat mode reach the mode under which skipToNext restarts the
        // same track at position 0, as the asserts below check.
        player.nextRepeatMode();
        player.nextRepeatMode();
        player.play();
        TestTracks.await(player::isPlaying);
        player.seekTo(10000);
        idle();
        assertEquals(10000, player.getPosition());
        player.skipToNext();
        idle();
        assertEquals("Track 1", current());
        assertEquals(0, player.getPosition());

        player.seekTo(10000);
        idle();
        // Ten seconds into the track, skipToPrevious restarts it from 0 instead of stepping back,
        // and playback continues.
        player.skipToPrevious();
        idle();
        assertTrue(player.isPlaying());
        assertEquals("Track 1", current());
        assertEquals(0, player.getPosition());
    }

    @Test
    public void queueAndFadeAreRestoredAfterRestart() throws Exception {
        List<Song> songs = TestTracks.library(60000, 60000, 60000);
        player.setPlaylist(songs);
        player.setFadeDuration(5000);
        player.setFadeEnabled(true);
        player.initialize();

        // Clearing the private static field makes init build a new manager, so the playlist and
        // fade values it reports must come from what the first instance left behind.
        ReflectionHelpers.setStaticField(PlayerManager.class, "sInstance", null);
        PlayerManager restarted = PlayerManager.init(RuntimeEnvironment.getApplication());
        assertEquals(songs, restarted.getPlaylist());
        assertEquals(5000, restarted.getFadeDuration());
        assertTrue(restarted.isFadeEnabled());
        restarted.play();
        TestTracks.await(restarted::isPlaying);
        assertEquals("Track 0", restarted.getCurrentTrack().getTitle());
    }

    @Test
    public void headsetUnplugAndBluetoothDisconnectPause() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        player.setPlaylist(TestTracks.library(60000));
        player.play();
        TestTracks.await(player::isPlaying);

        // In ACTION_HEADSET_PLUG the state extra is 1 for plugged in and 0 for unplugged; only the
        // unplug pauses playback.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(player.isPlaying());

        // The track is already prepared, so play resumes at once, and the ACL disconnect broadcast
        // must pause it again.
        player.play();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        idle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void djModeStartsTheNextTrackOnTheSecondPlayerBeforeTheEnd() throws Exception {
        // Two 10 000 ms tracks keep the crossfade timing short.
        player.setPlaylist(TestTracks.library(10000, 10000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DjModeView djMode = new DjModeView(activity);
        activity.setContentView(djMode);
        // The lock overlay shows until the DJ mode product is marked as bought in the billing
        // stub; refresh plus 100 ms of looper time hides it.
        assertEquals(View.VISIBLE, djMode.findViewById(R.id.view_dj_mode_lock).getVisibility());
        BillingStore.markPurchased("productIdDjMode");
        djMode.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, djMode.findViewById(R.id.view_dj_mode_lock).getVisibility());

        djMode.findViewById(R.id.view_dj_mode_switch_compat).performClick();
        assertTrue(player.isFadeEnabled());
        // Drag the dial's thumb from 10 s (6 o'clock) to 3 s (0.15 of a turn).
        View selector = djMode.findViewById(R.id.view_dj_mode_fade_duration_selector);
        // Touches are placed on a circle of radius half the view's height, centred in the view;
        // the drag starts at the bottom point (y + r).
        float x = selector.getWidth() / 2f, y = selector.getHeight() / 2f, r = selector.getHeight() / 2f;
        // 0.15 turn is 54 degrees, with sin 0.809 and cos 0.588, so the thumb ends at (x + 0.809r,
        // y − 0.588r), clockwise from the top, which the dial reads as 3000 ms.
        double angle = 0.15 * 2 * Math.PI;
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y + r, 0));
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + r * (float) Math.sin(angle), y - r * (float) Math.cos(angle), 0));
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + r * (float) Math.sin(angle), y - r * (float) Math.cos(angle), 0));
        assertEquals(3000, player.getFadeDuration());

        player.play();
        TestTracks.await(player::isPlaying);
        // Both players are captured now because currentPlayer and otherPlayer swap once the fade
        // ends.
        EqualizerPlayer first = player.currentPlayer, second = player.otherPlayer;
        // At 7 500 ms the first track is past 10 000 − 3 000 = 7 000 ms but not yet over, so both
        // players should be running, with Track 1 on the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        TestTracks.await(second::isPlaying);
        assertTrue(player.isFading());
        assertTrue(first.isPlaying());
        assertTrue(first.getPosition() < first.getDuration());
        assertEquals("Track 1", second.getCurrentTrack().getTitle());

        // Another 3 000 ms reaches 10 500 ms, past the first track's end, after which the second
        // player has become current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(player.isFading());
        assertTrue(player.currentPlayer == second && second.isPlaying());
        assertEquals("Track 1", current());
    }

    @Test
    public void stopDuringAFadeStopsTheSecondPlayer() throws Exception {
        // Same 3 000 ms fade over 10 000 ms tracks as the DJ mode test, set directly on the
        // manager instead of through the view.
        player.setPlaylist(TestTracks.library(10000, 10000));
        player.setFadeDuration(3000);
        player.setFadeEnabled(true);
        player.play();
        TestTracks.await(player::isPlaying);
        EqualizerPlayer second = player.otherPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        TestTracks.await(second::isPlaying);
        assertTrue(player.isFading());

        // Stopping mid-fade must end the fade and also silence the incoming second player, not
        // only the current one.
        player.stop();
        assertFalse(player.isFading());
        assertFalse(second.isPlaying());
    }
}
