/*
 * Robolectric tests for SearchActivity over the local media store. They seed audio rows, a
 * playlist and the test library, then type a query and press the search key through the toolbar's
 * edit text. They read the four result pages (tracks, artists, albums, playlists) by building each
 * list row straight from its adapter. They cover tab titles, matches per page, repeated searches,
 * row taps that play a track or open AlbumActivity, the empty state and the clear button. The
 * static helpers search, newPlaylist and deletePlaylist idle the main looper after each step, and
 * SearchDetailActivityTest reuses them.
 */
package com.belberio.equalizerplus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.PlaylistViewHolder;
import com.belberio.equalizerplus.views.library.TrackViewHolder;
import com.media.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 19: the search screen over the local library (one source: the single-source presenters). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void queryFillsTabsResultPlaysOrOpensAndNoMatchShowsEmptyState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // "blue" matches the first row by artist and the second by album, so both appear under
        // Tracks, while Artists and Albums get one row each.
        MediaProvider.insertAudio(context, "Red Song", "Blue Band", "Red Album", "Pop", 180000, "/sdcard/Music/red.mp3", 1);
        MediaProvider.insertAudio(context, "Green Song", "Green Band", "Blue Album", "Pop", 180000, "/sdcard/Music/green.mp3", 1);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Blue Mix");
        context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // Adds the test library whose "Track 0" the later "track 0" query finds; its rows do not
        // match "blue", as the two-row Tracks check shows.
        TestTracks.library(200000);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        search(activity, "blue");
        // The strip's first child holds one TextView per tab, in page order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_search_pager_sliding_tab_strip)).getChildAt(0);
        assertEquals("Tracks Artists Albums Playlists", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText()
                + " " + ((TextView) tabs.getChildAt(2)).getText() + " " + ((TextView) tabs.getChildAt(3)).getText());
        assertEquals("Red Song, Green Song", rows(activity.tracksView.getView(), R.id.row_track_library_title));
        assertEquals("Blue Band", rows(activity.artistsView.getView(), R.id.row_artist_library_name));
        assertEquals("Blue Album", rows(activity.albumsView.getView(), R.id.row_album_library_title));
        assertEquals("Blue Mix", rows(activity.playlistsView.getView(), R.id.row_playlist_library_name));
        // the search key again, same query: the same rows, not twice
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Red Song, Green Song", rows(activity.tracksView.getView(), R.id.row_track_library_title));
        // "Blue Mix" is the only playlist inserted, so a count of 0 after the confirmed delete
        // shows that this row deleted it.
        assertEquals(0, deletePlaylist((PlaylistViewHolder) row(activity.playlistsView.getView(), 0).getTag()));
        // An album row starts AlbumActivity rather than playing anything.
        row(activity.albumsView.getView(), 0).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        search(activity, "track 0");
        assertEquals("Track 0", rows(activity.tracksView.getView(), R.id.row_track_library_title));
        // The tapped row's track becomes PlayerManager's current track, read back from its single
        // instance.
        row(activity.tracksView.getView(), 0).performClick();
        assertEquals("Track 0", PlayerManager.getInstance().getCurrentTrack().getTitle()); // the title, as the row shows it

        search(activity, "zzz");
        // A query with no match must show the no-results view on each of the four pages, not only
        // on Tracks.
        for (View page : new View[]{activity.tracksView.getView(), activity.artistsView.getView(), activity.albumsView.getView(), activity.playlistsView.getView()}) {
            assertEquals(View.VISIBLE, page.findViewById(R.id.view_single_source_result_presenter_no_results).getVisibility());
        }
    }

    @Test
    public void clearButtonOnlyWithTextAndClearingDropsResults() throws Exception {
        TestTracks.library(200000);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View clear = activity.findViewById(R.id.activity_search_toolbar_btn_clear);
        // With no text the clear button is INVISIBLE, so it keeps its place in the toolbar.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        search(activity, "track");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The result container appears only once a search has run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_search_result_container).getVisibility());
        clear.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_search_search_description).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_search_result_container).getVisibility());
    }

    @Test
    public void newPlaylistFromTrackResult() throws Exception {
        List<Song> tracks = TestTracks.library(200000);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "track");
        // newPlaylist returns the member's AUDIO_ID as text, and the test expects it to equal the
        // first song's getName().
        assertEquals(tracks.get(0).getName(), newPlaylist((TrackViewHolder) row(activity.tracksView.getView(), 0).getTag()));
    }

    /** A track row's popup: Add to playlist, a new one named "Road"; returns the new playlist's first member. */
    static String newPlaylist(TrackViewHolder track) {
        // A RoboMenuItem carries only the id, which is enough for the holder's menu handler to
        // pick its Add to playlist branch.
        track.onMenuItemClick(new RoboMenuItem(R.id.popup_music_add_to_playlist));
        // Each click posts its dialog work to the main looper, so idling comes before lastDialog()
        // reads the dialog that was shown.
        shadowOf(Looper.getMainLooper()).idle();
        // No playlist yet: the dialog's one button creates a new one, in a name dialog (request 10).
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nameDialog = lastDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_text_input_edit_text)).setText("Road");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // "Road" is expected to be the first playlist in the store. Column 0 is its id, which
        // builds the members URI below.
        Cursor playlists = context().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, null);
        playlists.moveToFirst();
        assertEquals("Road", playlists.getString(1));
        Cursor members = context().getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlists.getLong(0)), new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        members.moveToFirst();
        return members.getString(0);
    }

    /** A playlist row's popup: Delete, confirmed (request 20); returns how many playlists the store still holds. */
    static int deletePlaylist(PlaylistViewHolder playlist) {
        playlist.onMenuItemClick(new RoboMenuItem(R.id.popup_playlist_library_delete));
        shadowOf(Looper.getMainLooper()).idle();
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count covers every playlist in the store, not just the one deleted.
        return context().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static AlertDialog lastDialog() {
        // The latest dialog is the one most recently shown, and the cast expects the support
        // AlertDialog that the popups use.
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Types the query and presses the keyboard's search key. */
    static void search(SearchActivity activity, String query) {
        EditText edit = activity.findViewById(R.id.activity_search_toolbar_edit_text_search);
        edit.setText(query);
        // Calling onEditorAction on the field runs its editor-action listener just as the
        // keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(View page, int position) {
        ListView list = page.findViewById(R.id.view_single_source_result_presenter_list_view);
        // A null convert view makes the adapter inflate and bind a fresh row, so its tag and click
        // handler reflect the current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rows(View page, int textId) {
        ListView list = page.findViewById(R.id.view_single_source_result_presenter_list_view);
        StringBuilder out = new StringBuilder();
        // Joins each row's text with ", " in adapter order; an empty page gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(i > 0 ? ", " : "").append(((TextView) row(page, i).findViewById(textId)).getText());
        }
        return out.toString();
    }
}
