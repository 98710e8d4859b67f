/*
 * Sends media-button broadcasts to the application and checks that PlayerManager pauses, then
 * resumes onto the next track, then goes back. It also checks that pausing sends a
 * playstatechanged broadcast with playing set to false. Playback starts asynchronously, so each
 * check waits on isPlaying first.
 */
package com.belberio.equalizerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerManager player = PlayerManager.getInstance();

    /**
     * Only a key-down event is sent; idling the main looper lets the receiver handle it before the
     * caller checks the player.
     */
    private void press(int keyCode) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaButtonsDriveThePlayerAndTellTheLockScreen() throws Exception {
        player.setPlaylist(TestTracks.library(60000, 60000));
        player.play();
        // Polls until isPlaying holds, so the pause below starts from a playing state.
        TestTracks.await(player::isPlaying);

        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player.isPlaying());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.android.music.playstatechanged", last.getAction());
        // The default of true makes a missing extra fail.
        assertFalse(last.getBooleanExtra("playing", true));

        // A second press within 500 ms while paused skips to the next track.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        TestTracks.await(player::isPlaying);
        assertEquals("Track 1", player.getCurrentTrack().getTitle());

        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        TestTracks.await(player::isPlaying);
        assertEquals("Track 0", player.getCurrentTrack().getTitle());
    }
}
