/*
 * Covers the recent list in two ways. After an album is played through its popup, the recent tab
 * shows the album followed by the songs. RecentActivityManager keeps at most twelve items, newest
 * first, and moves a re-added item to the front instead of repeating it. A fresh instance built
 * after the singleton is cleared returns the same list.
 */
package com.belberio.equalizerplus.library;

import static com.belberio.equalizerplus.library.LibraryTabsTest.names;
import static com.belberio.equalizerplus.library.LibraryTabsTest.row;
import static com.belberio.equalizerplus.library.LibraryTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.recent.RecentActivityManager;
import com.media.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {

    @Test
    public void aPlayedAlbumIsShownInRecentActivity() throws Exception {
        LibraryFixture.fill();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment library = home.getSupportFragmentManager().findFragmentByTag("libraryFragment0");
        ((PopupMenu.OnMenuItemClickListener) row(tab(library, 3), 1)).onMenuItemClick(new RoboMenuItem(R.id.popup_album_play_all));
        // The songs shown before anything was played stay after it.
        List<String> shown = names(tab(library, 0).getAdapter());
        // Blue, the album just played, heads the tab, followed by the five fixture songs.
        assertEquals("Blue", shown.get(0));
        assertEquals(6, shown.size());
    }

    @Test
    public void recentKeepsTheLast12WithoutRepeatsAndReadsThemBackFromPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 13; i++) {
            // Thirteen songs, Song a to Song m, so adding them all overflows a list of twelve by
            // one.
            MediaProvider.insertAudio(app, "Song " + (char) ('a' + i), "Artist", "Album", "Rock", 60000, "/music/" + i + ".mp3", i);
        }
        LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        source.reload();
        List<Song> songs = source.getSongsById(0).getResultList();
        RecentActivityManager recent = RecentActivityManager.getInstance(app);
        for (Song song : songs) {
            recent.addRecentItem(song);
        }
        recent.addRecentItem(songs.get(5));
        // Worked through: adding a..m in order leaves m..b with a dropped, then re-adding f moves
        // it to the front.
        List<String> expected = new ArrayList<>(Arrays.asList("Song f", "Song m", "Song l", "Song k", "Song j", "Song i",
                "Song h", "Song g", "Song e", "Song d", "Song c", "Song b"));
        assertEquals(expected, names(recent.getRecentItems()));

        // Clearing the static instance field forces getInstance to build a new manager, which can
        // only get the list from what the first one stored.
        ReflectionHelpers.setStaticField(RecentActivityManager.class, "instance", null);
        RecentActivityManager readBack = RecentActivityManager.getInstance(app);
        assertEquals(expected, names(readBack.getRecentItems()));
        // Re-adding the item already at the front changes nothing.
        readBack.addRecentItem(songs.get(5));
        assertEquals(expected, names(readBack.getRecentItems()));
    }
}
