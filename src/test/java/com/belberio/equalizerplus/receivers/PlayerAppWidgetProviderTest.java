/*
 * One Robolectric test drives the player widget from end to end. It puts a real widget instance on
 * the shadow AppWidgetManager and starts a two-track playlist on the PlayerManager singleton. It
 * asks the provider for a refresh and checks the label. It then clicks next, previous and play in
 * that order, idling the main looper so each button's broadcast reaches the provider. Before each
 * title check it waits on the player, because track changes resume playback asynchronously.
 */
package com.belberio.equalizerplus.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

@RunWith(RobolectricTestRunner.class)
public class PlayerAppWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test observes the provider's button actions only through this singleton's state.
     */
    private final PlayerManager player = PlayerManager.getInstance();

    @Test
    public void widgetShowsTheTrackAndItsButtonsAct() throws Exception {
        // Robolectric hands an explicit APPWIDGET_UPDATE to every provider; the equalizer one is off here.
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // The receiver is unregistered by the instance wrapped in each registered entry; all
            // other receivers stay registered.
            if (receiver.getBroadcastReceiver() instanceof EqualizerAppWidgetProvider) app.unregisterReceiver(receiver.getBroadcastReceiver());
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created only after the equalizer provider is unregistered, so the update
        // for the new id reaches just the player provider.
        int widgetId = widgets.createWidget(PlayerAppWidgetProvider.class, R.layout.appwidget_player);
        // Two 60000-long tracks give next and previous a track to move to.
        player.setPlaylist(TestTracks.library(60000, 60000));
        player.play();
        // play() does not block; await waits until isPlaying holds before the widget is refreshed.
        TestTracks.await(player::isPlaying);

        // requestWidgetUpdate only sends the request; idling the main looper lets the provider
        // redraw before the view is read.
        PlayerAppWidgetProvider.requestWidgetUpdate(app);
        shadowOf(Looper.getMainLooper()).idle();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Track 0", ((TextView) widget.findViewById(R.id.appwidget_player_label)).getText().toString());

        // Each click sends the button's PendingIntent, idle delivers it, and await waits for
        // playback to resume on the new track.
        widget.findViewById(R.id.appwidget_player_btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 1", player.getCurrentTrack().getTitle());
        widget.findViewById(R.id.appwidget_player_btn_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestTracks.await(player::isPlaying);
        assertEquals("Track 0", player.getCurrentTrack().getTitle());
        // With the player playing, the play button acts as a toggle and pauses it, so nothing is
        // awaited here.
        widget.findViewById(R.id.appwidget_player_btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
    }
}
