/*
 * Exercises playlist editing against the media provider and the local source. It adds a track from
 * the Tracks tab to a new and then an existing playlist, drags, removes, renames and deletes on
 * the playlist screen, and refuses an empty name. setUp inserts three songs, reloads the source
 * and registers a local receiver that records every created, renamed and deleted broadcast in
 * order. The helpers read results from the playlists tab, the stored playlist names and the member
 * ids, so each test can check that screen, store and broadcasts agree. Playlist.getName is parsed
 * as the playlist id, while PlaylistItem.getName on the tab gives the name shown.
 */
package com.belberio.equalizerplus.playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MediaStoreQueries;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.activities.PlaylistActivity;
import com.belberio.equalizerplus.adapters.PlaylistItem;
import com.belberio.equalizerplus.views.library.TrackViewHolder;
import com.media.model.Playlist;
import com.media.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 26-27: playlists made, filled, renamed, reordered, trimmed and deleted on the local source. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditingTest {
    private Application app;
    private LocalMediaSource source;
    /**
     * Media ids of the three songs inserted in setUp.
     */
    private long a, b, c;
    /**
     * One entry per broadcast: the action, plus the playlist id and new name when the rename extra
     * is present.
     */
    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Alpha and Beta share artist and album as tracks 1 and 2; Gamma has its own artist, album
        // and genre.
        a = ContentUris.parseId(MediaProvider.insertAudio(app, "Alpha", "Artist", "Album", "Rock", 200000, "/sdcard/Music/a.mp3", 1));
        b = ContentUris.parseId(MediaProvider.insertAudio(app, "Beta", "Artist", "Album", "Rock", 180000, "/sdcard/Music/b.mp3", 2));
        c = ContentUris.parseId(MediaProvider.insertAudio(app, "Gamma", "Other", "Other Album", "Pop", 90000, "/sdcard/Music/c.mp3", 1));
        source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        // Reloaded so the source sees the rows just inserted.
        source.reload();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The action strings must match exactly what the app's dialogs send, or nothing is
        // recorded.
        IntentFilter filter = new IntentFilter("CreatePlaylistDialogReceiver.Action.ACTION_PLAYLIST_CREATED");
        filter.addAction("EditPlaylistNameDialogReceiver.Action.ACTION_PLAYLIST_NAME_EDITED");
        filter.addAction("DeletePlaylistDialogListener.Action.ACTION_PLAYLIST_DELETED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the rename broadcast is expected to carry the new-name extra, so other
                // actions are recorded bare.
                String extra = intent.getStringExtra("EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_NEW_NAME");
                broadcasts.add(intent.getAction() + (extra == null ? "" : " " + intent.getStringExtra(
                        "EditPlaylistNameDialogReceiver.Extra.EXTRA_PLAYLIST_ID") + " " + extra));
            }
        }, filter);
    }

    private Song song(long id) {
        // Searches the source by the id as text and takes the first result; an empty result makes
        // get(0) throw.
        return source.getSongsByQuery(String.valueOf(id)).getItems().get(0);
    }

    private static AlertDialog topDialog(FragmentActivity activity) {
        // Idles first so a dialog just shown is committed; the newest fragment must be a
        // DialogFragment holding an AlertDialog, or the casts fail.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (AlertDialog) ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    private static void enter(FragmentActivity activity, String text) {
        AlertDialog input = topDialog(activity);
        ((EditText) input.findViewById(R.id.dialog_text_input_edit_text)).setText(text);
        // The positive button submits the typed name, and the looper is idled so the posted work
        // it causes runs before the caller checks.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static HomeActivity homeOnTab(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.fragment_library_default_view_pager)).setCurrentItem(tab);
        // Tab index 1 is Tracks and 5 is playlists in these tests; idling lets the pager show that
        // page.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The names the playlists tab lists. */
    private static List<String> playlistsTab(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.fragment_list_playlists_list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item must be a PlaylistItem, whose name is the one the tab shows.
            shown.add(((PlaylistItem) list.getAdapter().getItem(i)).getName());
        }
        return shown;
    }

    private long[] members(long playlist) {
        // Member song ids in the order the store holds them.
        return MediaStoreQueries.getPlaylistSongIds(app, playlist);
    }

    /** The playlist names the media store holds. */
    private List<String> storedPlaylists() {
        // Sorted by _ID, so names come back in creation order.
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists._ID);
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void addsTrackFromTracksTabToNewPlaylistThenToExistingOne() {
        HomeActivity home = homeOnTab(1);
        ListView tracks = (ListView) home.findViewById(R.id.fragment_list_tracks_list);
        TrackViewHolder row = null;
        // Only laid-out child rows are scanned, and a row matches when its item's name equals a's
        // id as text; if a is not visible, row stays null and the click below throws
        // NullPointerException.
        for (int i = 0; i < tracks.getChildCount(); i++) {
            Object tag = tracks.getChildAt(i).getTag();
            if (tag instanceof TrackViewHolder && ((TrackViewHolder) tag).item.getName().equals(String.valueOf(a))) {
                row = (TrackViewHolder) tag;
            }
        }
        row.onMenuItemClick(new RoboMenuItem(R.id.popup_music_add_to_playlist));
        // no playlist yet: the positive button is "new playlist", which asks for the name (request 10)
        topDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enter(home, "Road");

        List<Playlist> playlists = source.getPlaylists();
        assertEquals(1, playlists.size());
        // The playlist's getName carries its numeric id, not the name Road.
        long road = Long.parseLong(playlists.get(0).getName());
        assertArrayEquals(new long[]{a}, members(road));
        // Exactly one broadcast so far, and it is the create one.
        assertEquals(Arrays.asList("CreatePlaylistDialogReceiver.Action.ACTION_PLAYLIST_CREATED"), broadcasts);
        assertEquals("Playlist created with 1 track", ShadowToast.getTextOfLatestToast());

        ((ViewPager) home.findViewById(R.id.fragment_library_default_view_pager)).setCurrentItem(5);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Road"), playlistsTab(home));

        // with a playlist listed, the positive button adds to the selected (first) one
        AddToPlaylistDialog.newInstance(song(b)).show(home.getSupportFragmentManager(), null);
        topDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // b is appended after a.
        assertArrayEquals(new long[]{a, b}, members(road));
        assertEquals("Track added to playlist", ShadowToast.getTextOfLatestToast());

        // "new playlist" is then the neutral button; the tab refreshes on the created broadcast
        AddToPlaylistDialog.newInstance(Arrays.asList(song(b), song(c))).show(home.getSupportFragmentManager(), null);
        topDialog(home).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        enter(home, "Evening");
        assertEquals(Arrays.asList("Road", "Evening"), playlistsTab(home));
        assertEquals(Arrays.asList("Road", "Evening"), storedPlaylists());
        // getPlaylists returns Evening second, holding b then c in the order passed to
        // newInstance.
        assertArrayEquals(new long[]{b, c}, members(Long.parseLong(source.getPlaylists().get(1).getName())));
    }

    @Test
    public void playlistScreenReordersRemovesRenamesAndDeletes() {
        // Creates Road directly on the source with a, b, c in that order, without the dialogs.
        source.acceptSongs("Road", Arrays.asList(song(a), song(b), song(c)));
        Playlist road = source.getPlaylists().get(0);
        long id = Long.parseLong(road.getName());
        HomeActivity home = homeOnTab(5);
        assertEquals(Arrays.asList("Road"), playlistsTab(home));

        // The intent it starts is recorded on home, and the screen is then built from it by hand.
        PlaylistActivity.startForPlaylist(home, road);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.activity_playlist_list_view);
        // Idled so the adapter has loaded the three tracks before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getCount());

        // drag the first row by its handle below the third
        View handle = list.getChildAt(0).findViewById(R.id.row_local_playlist_track_drag_button);
        // Window positions of handle and list are subtracted to get the handle's centre in the
        // list's own coordinates, which dispatchTouchEvent on the list expects.
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        int rowHeight = list.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 10-pixel steps down three row heights, idling after each; with 50-pixel rows
        // that is steps 0 to 150, sixteen moves.
        for (int step = 0; step <= 3 * rowHeight; step += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + step, 0));
            ShadowLooper.idleMainLooper();
        }
        // Released three rows down, which moves a below c: a, b, c becomes b, c, a.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 3 * rowHeight, 0));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new long[]{b, c, a}, members(id));

        // remove the second row (c) through its popup
        View row = list.getChildAt(1);
        ((PopupMenu.OnMenuItemClickListener) row.getTag()).onMenuItemClick(new RoboMenuItem(R.id.popup_music_remove_from_playlist));
        // After the reorder row 1 is c, so b and a remain; the adapter count drops to 2 at once.
        assertArrayEquals(new long[]{b, a}, members(id));
        assertEquals(2, list.getAdapter().getCount());

        // Edit opens the name dialog, where Night Drive is entered.
        shadowOf(screen).clickMenuItem(R.id.menu_playlist_edit);
        enter(screen, "Night Drive");
        assertEquals("Night Drive", ((android.widget.TextView) screen.findViewById(R.id.activity_playlist_clipping_header_playlist_name)).getText().toString());
        assertEquals(Arrays.asList("Night Drive"), playlistsTab(home));
        assertEquals(Arrays.asList("Night Drive"), storedPlaylists());
        // The rename broadcast carries the playlist id and the new name, and is the only broadcast
        // so far.
        assertEquals(Arrays.asList("EditPlaylistNameDialogReceiver.Action.ACTION_PLAYLIST_NAME_EDITED " + id + " Night Drive"), broadcasts);

        shadowOf(screen).clickMenuItem(R.id.menu_playlist_delete);
        topDialog(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting finishes the playlist screen and clears the store, the members and the tab.
        assertTrue(screen.isFinishing());
        assertEquals(0, storedPlaylists().size());
        assertEquals(0, members(id).length);
        assertEquals(0, playlistsTab(home).size());
        // Index 1 because the rename broadcast is at index 0.
        assertEquals("DeletePlaylistDialogListener.Action.ACTION_PLAYLIST_DELETED", broadcasts.get(1));
    }

    @Test
    public void emptyNameIsRefusedAndChangesNothing() {
        source.acceptSongs("Road", Arrays.asList(song(a), song(b)));
        Playlist road = source.getPlaylists().get(0);
        long id = Long.parseLong(road.getName());
        HomeActivity home = homeOnTab(5);

        // creating: the name dialog stays open and no playlist is made; cancel closes it
        AddToPlaylistDialog.newInstance(song(c)).show(home.getSupportFragmentManager(), null);
        // Neutral opens the name dialog for a new playlist, and an empty name is then submitted.
        topDialog(home).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        enter(home, "");
        // The top dialog is still the name input, left showing.
        AlertDialog input = topDialog(home);
        assertTrue(input.isShowing());
        // Negative cancels and closes it.
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(input.isShowing());
        // Only Road exists in the store and on the tab.
        assertEquals(Arrays.asList("Road"), storedPlaylists());
        assertEquals(Arrays.asList("Road"), playlistsTab(home));

        // renaming from the playlist screen: the old name stays everywhere
        PlaylistActivity.startForPlaylist(home, road);
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(screen).clickMenuItem(R.id.menu_playlist_edit);
        // An empty rename is submitted; the dialog stays showing, and header, store, tab and
        // members keep Road.
        enter(screen, "");
        assertTrue(topDialog(screen).isShowing());
        assertEquals("Road", ((android.widget.TextView) screen.findViewById(R.id.activity_playlist_clipping_header_playlist_name)).getText().toString());
        assertEquals(Arrays.asList("Road"), storedPlaylists());
        assertEquals(Arrays.asList("Road"), playlistsTab(home));
        assertArrayEquals(new long[]{a, b}, members(id));
        // Neither refused attempt sent any broadcast.
        assertTrue(broadcasts.isEmpty());
    }
}
