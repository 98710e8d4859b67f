package com.belberio.equalizerplus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.ListView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.library.MusicSourceListener;
import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.net.server.service.ServerService;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.MusicSourceNames;
import com.belberio.equalizerplus.views.library.PlaylistViewHolder;
import com.belberio.equalizerplus.views.library.TrackViewHolder;
import com.media.model.Song;
import com.media.source.MusicSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 20: with the library and a LAN source, a section's "more" opens the detail list for its type. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

    @Test
    public void moreOpensDetailListForType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the LAN source is offered (the test host starts with it off)
        context.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE).edit().putBoolean("isAvailable", true).commit();
        TestTracks.library(200000, 190000, 180000, 170000);
        // Creating the service and running its start command brings the local server up; the
        // status poll below waits for it to answer.
        ServiceController<ServerService> server = Robolectric.buildService(ServerService.class).create().startCommand(0, 0);
        try {
            MediaLibrary.getInstance(context).setServerUrl(context, "http://127.0.0.1:1616");
            // status() gives the HTTP code, or -1 on an IOException, so this polls until the
            // server accepts connections and replies 200.
            TestTracks.await(() -> status() == 200);
            List<MusicSource> added = new CopyOnWriteArrayList<>();
            // The listener is added before connecting so the new source is caught. A
            // CopyOnWriteArrayList lets await read the list while the callback may be adding to it
            // from another thread.
            MusicLibrary.getInstance().addChangeListener(new MusicSourceListener() {
                @Override public void onSourceAdded(MusicSource source, int index) { added.add(source); }
                @Override public void onSourceRemoved(MusicSource source, int index) { }
            });
            MusicLibrary.getInstance().connectNetworkSource(10000);
            TestTracks.await(() -> !added.isEmpty());
            // Advances the main looper ten seconds of virtual time so that delayed work posted by
            // the connect runs before the search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            SearchActivityTest.search(activity, "track");
            // Two sources: a section each (header + three of its four tracks), each with "more".
            ListView list = activity.tracksView.getView().findViewById(R.id.view_multi_source_result_presenter_list_view);
            // Rows arrive asynchronously; 8 is two headers plus three tracks for each source.
            TestTracks.await(() -> list.getAdapter().getCount() == 8);
            // Position 0 is the local section's header: source id 0 and data type 100, the tracks
            // type.
            assertEquals("Tracks in My music for \"track\" 4", more(activity, list, 0, 0, 100, R.id.fragment_list_tracks_list));
            // The LAN header sits at position 4, after the local header and its three rows. Its
            // title uses the source's display name, and its data type is 500.
            assertEquals("Tracks in " + MusicSourceNames.getSourceName(context, added.get(0)) + " for \"track\" 4", more(activity, list, 4, added.get(0).getSourceId(), 500, R.id.fragment_list_tracks_list));
        } finally {
            // Destroying the service in finally keeps it from outliving a failing assertion.
            server.destroy();
        }
    }

    @Test
    public void detailListsEachLocalType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Road Mix");
        context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        List<Song> tracks = TestTracks.library(200000);
        // Artist "Artist", album "Album", playlist "Road Mix", track "Track 0": each matches "a".
        int[][] types = {{101, R.id.fragment_list_artists_list}, {102, R.id.fragment_list_albums_list}, {103, R.id.fragment_list_playlists_list}, {100, R.id.fragment_list_tracks_list}};
        String[] titles = {"Artists", "Albums", "Playlists", "Tracks"};
        for (int i = 0; i < types.length; i++) {
            // Source id 0 is the local library. The intent that startForSearch records is then
            // built into the activity, as the system would do.
            SearchDetailActivity.startForSearch(context, "a", 0, types[i][0]);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
            assertEquals(titles[i] + " in My music for \"a\"", detail.getSupportActionBar().getTitle());
            ListView list = detail.findViewById(types[i][1]);
            // The type name is the failure message, so a failing count says which type broke.
            assertEquals(titles[i], 1, list.getAdapter().getCount());
            // A row's popup: the playlist is deleted; the track goes to a new playlist.
            Object row = list.getAdapter().getView(0, null, list).getTag();
            if (row instanceof PlaylistViewHolder) {
                assertEquals(0, SearchActivityTest.deletePlaylist((PlaylistViewHolder) row));
            } else if (row instanceof TrackViewHolder) {
                assertEquals(tracks.get(0).getName(), SearchActivityTest.newPlaylist((TrackViewHolder) row));
            }
        }
    }

    /** Taps "more" on the header row at the position; returns the detail screen's title and row count. */
    private static String more(SearchActivity activity, ListView list, int position, int sourceId, int dataType, int listId) throws Exception {
        // Builds the header row fresh and clicks its more button; the intent is recorded on the
        // search activity's shadow.
        list.getAdapter().getView(position, null, list).findViewById(R.id.row_multi_source_search_result_btn_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals("track", more.getStringExtra("SearchDetailActivity.Extras.EXTRA_SEARCH"));
        assertEquals(sourceId, more.getIntExtra("SearchDetailActivity.Extras.EXTRA_MUSIC_SOURCE_ID", -1));
        assertEquals(dataType, more.getIntExtra("SearchDetailActivity.Extras.EXTRA_DATA_TYPE", -1));
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, more).setup().get();
        ListView rows = detail.findViewById(listId);
        // Detail rows load asynchronously, so the count of 4 (all tracks of the source) is awaited
        // before the title is read.
        TestTracks.await(() -> rows.getAdapter().getCount() == 4);
        return detail.getSupportActionBar().getTitle() + " " + rows.getAdapter().getCount();
    }

    private static int status() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1616/musicnetwork/v1/user/").openConnection();
            // Any HTTP code means the server is up; the 2-second connect timeout bounds each poll
            // while nothing listens yet.
            connection.setConnectTimeout(2000);
            return connection.getResponseCode();
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}
