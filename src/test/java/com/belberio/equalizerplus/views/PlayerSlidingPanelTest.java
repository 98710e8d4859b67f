/*
 * Exercises the now-playing panel inside a full HomeActivity against the shared PlayerManager:
 * title and artist, play/pause, expanding through six pages, seeking, the long-press control
 * overlay, reordering and deleting in the queue, and collapsing on leaving or back. start pauses
 * the choreographer, loads test tracks with the given durations, sets up the activity and settles
 * the layout. frames then stands in for drawing by advancing the clock in 16 ms steps and calling
 * computeScroll on the panel and the pager, so their scroll animations finish. Players prepare off
 * the main thread, so waits on the player go through TestTracks.await.
 */
package com.belberio.equalizerplus.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.ShadowAudioEffectVisualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.media.model.Song;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 22: the now-playing panel of HomeActivity and its queue page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioEffectVisualizer.class)
public class PlayerSlidingPanelTest {

    /**
     * PlayerManager is a singleton, so the playlist set in start replaces whatever an earlier test
     * left there.
     */
    private final PlayerManager player = PlayerManager.getInstance();
    private ActivityController<HomeActivity> controller;
    private PlayerSlidingPanel panel;
    private SlidingUpPanelLayout layout;

    @Test
    public void panelShowsTheTrackExpandsToItsPagesAndItsControlsDriveThePlayer() throws Exception {
        start(60000, 60000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.getPanelState());
        assertEquals("Track 0", panel.titleView.getText().toString());
        assertEquals("Artist", panel.artistView.getText().toString());
        panel.playPauseButton.performClick();
        TestTracks.await(player::isPlaying);

        panel.expand();
        frames();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, layout.getPanelState());
        assertSame(panel.pages[0], panel.activePage);
        // Pages 1 to 5 are reached in turn with smooth scrolling, and the frames after each step
        // let the pager settle so activePage follows the selected page.
        for (int i = 1; i < 6; i++) {
            panel.viewPager.setCurrentItem(i, true);
            frames();
            assertSame(panel.pages[i], panel.activePage);
        }

        // The seek bar follows the player, and a drag on it seeks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds on the clock must carry playback to at least 30000 ms of the 60000 ms
        // track.
        assertTrue(player.getPosition() >= 30000);
        // The bar's progress runs from 0 to 1000 over the track: at 30000 ms of 60000, progress is
        // 30000 * 1000 / 60000 = 500.
        TestTracks.await(() -> panel.seekBar.getProgress() == player.getPosition() * 1000 / 60000);
        // A drag is stood in for by setting the progress and then ending the tracking touch; 250
        // of 1000 on a 60000 ms track gives 250 * 60000 / 1000 = 15000 ms.
        panel.seekBar.setProgress(250);
        panel.seekBar.onStopTrackingTouch(panel.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, player.getPosition());

        // A long press on a page shows the player controls over the pages.
        assertTrue(panel.pages[5].performLongClick());
        frames();
        assertEquals(View.VISIBLE, panel.overlayBackground.getVisibility());
        panel.playerControl.findViewById(R.id.view_player_control_btn_next).performClick();
        // Next and previous prepare the new track on another thread; awaitPlaying keeps frames
        // running while it waits, so the title view can update.
        awaitPlaying();
        assertEquals("Track 1", panel.titleView.getText().toString());
        panel.playerControl.findViewById(R.id.view_player_control_btn_previous).performClick();
        awaitPlaying();
        assertEquals("Track 0", panel.titleView.getText().toString());
        panel.playerControl.findViewById(R.id.view_player_control_btn_play_pause).performClick();
        // Pausing is checked at once, with no wait in between.
        assertFalse(player.isPlaying());
        panel.overlayBackground.performClick();
        frames();
        assertEquals(View.GONE, panel.overlayBackground.getVisibility());
    }

    @Test
    public void queuePageShowsTheQueueADragReordersItAndDeleteRemovesATrack() throws Exception {
        // Three one-minute tracks give three rows; the queue is page 5, which is reached without
        // animation.
        start(60000, 60000, 60000);
        panel.expand();
        panel.viewPager.setCurrentItem(5, false);
        frames();
        ListView list = (ListView) panel.pages[5].findViewById(R.id.view_current_setlist_list_view);
        assertEquals("[Track 0, Track 1, Track 2]", rows(list));

        // Drag the third row by its handle above the first, past the current track (Track 0).
        int rowHeight = list.getChildAt(0).getHeight();
        // Every event shares one down time. The drag starts at x 20, on the handle, 50 px into the
        // third row (rows start at 0, rowHeight and 2 * rowHeight). It then moves up in 10 px
        // steps to y 10 inside the first row, with 16 ms of clock between moves so the list's drag
        // can follow.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 2 * rowHeight + 50, 0));
        for (int y = 2 * rowHeight + 40; y >= 10; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 20, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 20, 10, 0));
        frames();
        // Dropping above the first row puts Track 2 at index 0; the current track stays Track 0
        // even though its index moves from 0 to 1.
        assertEquals("[Track 2, Track 0, Track 1]", titles(player.getPlaylist()));
        assertEquals("[Track 2, Track 0, Track 1]", rows(list));
        assertEquals("Track 0", player.getCurrentTrack().getTitle());

        // Row 2 now shows Track 1, so deleting it leaves Track 2 and Track 0.
        list.getChildAt(2).findViewById(R.id.row_current_list_delete_button).performClick();
        frames();
        assertEquals("[Track 2, Track 0]", titles(player.getPlaylist()));
        assertEquals("[Track 2, Track 0]", rows(list));
    }

    @Test
    public void backAndLeavingTheScreenCollapseThePanelAndStopItsPage() throws Exception {
        start(60000);
        // Two rounds check that leaving and returning collapses the panel and clears activePage
        // every time, not just the first time.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            frames();
            controller.restart().start().resume();
            frames();
            assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.getPanelState());
            assertNull(panel.activePage);
        }

        panel.expand();
        frames();
        controller.pause().stop();
        frames();
        assertNull(panel.activePage);
        controller.restart().start().resume();

        panel.expand();
        frames();
        // The first back press collapses the expanded panel and leaves the activity running; only
        // the second back press finishes it.
        controller.get().onBackPressed();
        frames();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.getPanelState());
        assertNull(panel.activePage);
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    private void start(int... durations) throws Exception {
        // Frames come on the clock, so the vinyl's endless spin does not run the clock on.
        ShadowChoreographer.setPaused(true);
        // The playlist is in place before setup, so the activity starts with Track 0 as the
        // current track.
        player.setPlaylist(TestTracks.library(durations));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        panel = controller.get().getSlidingPanel();
        layout = (SlidingUpPanelLayout) controller.get().findViewById(R.id.home_slide);
        // Settling here leaves the panel COLLAPSED with its views laid out before a test touches
        // them.
        frames();
    }

    /** The players prepare on their own threads; frames go on meanwhile. */
    private void awaitPlaying() throws InterruptedException {
        // Each check first advances the clock by 16 ms, so posted UI work keeps running while
        // another thread prepares the player.
        TestTracks.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return player.isPlaying();
        });
    }

    /** No frames are drawn here: each frame settles the panel and the pages as drawing would. */
    private void frames() {
        // Thirty frames of 16 ms give 480 ms of clock per call, long enough for the expand,
        // page-change and overlay animations these tests wait on.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
            panel.viewPager.computeScroll();
        }
    }

    /**
     * Builds "[a, b, c]" from the titles; for an empty list the result is "]", because the opening
     * bracket is added only with the first title.
     */
    private static String titles(List<Song> songs) {
        StringBuilder text = new StringBuilder();
        for (Song song : songs) {
            text.append(text.length() == 0 ? "[" : ", ").append(song.getTitle());
        }
        return text.append("]").toString();
    }

    /**
     * Uses the same format, but only for rows that currently exist as children, so it matches the
     * queue only while every row fits on screen.
     */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i == 0 ? "[" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.row_current_list_title)).getText());
        }
        return text.append("]").toString();
    }
}


