/*
 * Checks the album, artist, genre and playlist detail screens reached from the library tabs. setUp
 * loads the LibraryFixture data and builds HomeActivity; open then fires a row popup's open item,
 * takes the intent that was started and builds that activity with it, so each test sees whatever
 * screen the popup chose. Every test checks the screen's rows, that Add all fills the
 * PlayerManager queue without starting playback, and that Play all then starts on the first track.
 */
package com.belberio.equalizerplus.library;

import static com.belberio.equalizerplus.library.LibraryTabsTest.names;
import static com.belberio.equalizerplus.library.LibraryTabsTest.row;
import static com.belberio.equalizerplus.library.LibraryTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.widget.ListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

@RunWith(RobolectricTestRunner.class)
public class LibraryDetailTest {

    private HomeActivity home;
    private Fragment library;

    @Before
    public void setUp() throws Exception {
        // Filled before HomeActivity is built so the tabs have rows to load.
        LibraryFixture.fill();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs posted main-thread work, such as pending fragment transactions, before the fragment
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        library = home.getSupportFragmentManager().findFragmentByTag("libraryFragment0");
    }

    /** Opens the row of a library page through its popup's "open" and starts what it asks for. */
    private Activity open(int page, int position, int openId) throws Exception {
        ((PopupMenu.OnMenuItemClickListener) row(tab(library, page), position)).onMenuItemClick(new RoboMenuItem(openId));
        // Consumes the recorded intent; if the menu item started nothing this is null and the next
        // line throws NullPointerException.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The activity class is resolved from the intent's component name, so whichever screen the
        // popup targets is built with that intent's extras.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> shown(Activity activity, int listId) {
        return names(((ListView) activity.findViewById(listId)).getAdapter());
    }

    private static List<String> queue() {
        return names(PlayerManager.getInstance().getPlaylist());
    }

    @Test
    public void anAlbumShowsItsTracksInTrackOrderAndPlaysOrAddsThem() throws Exception {
        // Page 3 lists albums as Aqua, Blue, Crimson, so row 1 is Blue; its tracks are expected by
        // track number, Amber (1) before Cold (2), although the fixture inserts Cold first.
        Activity activity = open(3, 1, R.id.popup_album_open);
        assertEquals(Arrays.asList("Amber", "Cold"), shown(activity, R.id.activity_album_list_view));
        shadowOf(activity).clickMenuItem(R.id.menu_album_action_add_all);
        assertEquals(Arrays.asList("Amber", "Cold"), queue());
        assertFalse(PlayerManager.getInstance().isPlaying());
        shadowOf(activity).clickMenuItem(R.id.menu_album_action_play_all);
        TestTracks.await(PlayerManager.getInstance()::isPlaying);
        assertEquals("Amber", PlayerManager.getInstance().getCurrentTrack().getTitle());
    }

    @Test
    public void anArtistShowsItsAlbumsEachWithItsTracksAndPlaysOrAddsThem() throws Exception {
        // Page 2 row 0 is the artist Alpha; the list interleaves each album title with its tracks,
        // Blue then Aqua.
        Activity activity = open(2, 0, R.id.popup_artist_library_open);
        assertEquals(Arrays.asList("Blue", "Amber", "Cold", "Aqua", "Dune"), shown(activity, R.id.activity_artist_list_view));
        shadowOf(activity).clickMenuItem(R.id.menu_artist_action_add_all);
        // Only tracks are queued; the album title rows Blue and Aqua are left out.
        assertEquals(Arrays.asList("Amber", "Cold", "Dune"), queue());
        assertFalse(PlayerManager.getInstance().isPlaying());
        shadowOf(activity).clickMenuItem(R.id.menu_artist_action_play_all);
        TestTracks.await(PlayerManager.getInstance()::isPlaying);
        assertEquals("Amber", PlayerManager.getInstance().getCurrentTrack().getTitle());
    }

    @Test
    public void aGenreShowsItsTracksByTitleAndPlaysOrAddsThem() throws Exception {
        // Page 4 lists Jazz, Rock, so row 1 is Rock, whose three tracks are expected sorted by
        // title.
        Activity activity = open(4, 1, R.id.popup_local_genre_library_open);
        assertEquals(Arrays.asList("Amber", "Cold", "Dune"), shown(activity, R.id.activity_local_genre_list_view));
        shadowOf(activity).clickMenuItem(R.id.menu_local_genre_action_add_all);
        assertEquals(Arrays.asList("Amber", "Cold", "Dune"), queue());
        assertFalse(PlayerManager.getInstance().isPlaying());
        shadowOf(activity).clickMenuItem(R.id.menu_local_genre_action_play_all);
        TestTracks.await(PlayerManager.getInstance()::isPlaying);
        assertEquals("Amber", PlayerManager.getInstance().getCurrentTrack().getTitle());
    }

    @Test
    public void aPlaylistShowsItsTracksInPlayOrderAndPlaysOrAddsThem() throws Exception {
        // Page 5 row 0 is Mix; Ember precedes Amber because the fixture gives Ember play order 1.
        Activity activity = open(5, 0, R.id.popup_playlist_library_open);
        assertEquals(Arrays.asList("Ember", "Amber"), shown(activity, R.id.activity_playlist_list_view));
        shadowOf(activity).clickMenuItem(R.id.menu_playlist_action_add_all);
        assertEquals(Arrays.asList("Ember", "Amber"), queue());
        assertFalse(PlayerManager.getInstance().isPlaying());
        shadowOf(activity).clickMenuItem(R.id.menu_playlist_action_play_all);
        TestTracks.await(PlayerManager.getInstance()::isPlaying);
        assertEquals("Ember", PlayerManager.getInstance().getCurrentTrack().getTitle());
    }
}
