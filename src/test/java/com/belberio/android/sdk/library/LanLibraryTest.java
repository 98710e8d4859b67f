/*
 * Each test starts from a media provider seeded with two songs, Blue and Red, and a playlist
 * holding Blue, with ServerService started and polled until it answers. The first tests call its
 * HTTP API and discovery directly; the others build a MusicLibrary after an availability server
 * has answered the LAN flag, and reach the server through the MediaLoader it adds, through
 * NetworkPlayer, or through the home activity's drawer. The tests that destroy the server
 * themselves set the server field to null so stopServer skips it. A Results callback and the
 * static await poll for asynchronous answers while idling the main looper.
 */
package com.belberio.android.sdk.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.discovery.DiscoveryHelper;
import com.belberio.android.sdk.discovery.ServiceInfo;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.loader.MediaLoader;
import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.model.Track;
import com.belberio.android.sdk.net.server.service.ServerService;
import com.belberio.android.sdk.network.client.ResponseCache;
import com.belberio.android.sdk.network.download.DownloadCallback;
import com.belberio.android.sdk.network.download.DownloadedFileCache;
import com.belberio.android.sdk.network.player.NetworkPlayer;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.models.MusicSourceDrawerItem;
import com.belberio.stubs.availability.AvailabilityServer;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * The LAN library on loopback: ServerService over the MediaStore stand-in, discovery, and the client
 * side (MusicLibrary.connectNetworkSource, MediaLoader, NetworkPlayer) against it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanLibraryTest {

    private Context context;
    /**
     * Filled with a pattern in startServer and written to blue.flac; stream and download tests
     * compare against these bytes.
     */
    private byte[] audio = new byte[70000];
    /**
     * Row id of the Blue song, used to build its stream path.
     */
    private long blueId;
    /**
     * Null once a test has destroyed the server itself.
     */
    private ServiceController<ServerService> server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // 31 is odd, so the byte pattern only repeats every 256 bytes (i = 1 gives 31, i = 9 gives
        // 279, kept as 23); a truncated or shifted stream fails the array comparison.
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 31);
        File blue = new File(context.getFilesDir(), "blue.flac");
        Files.write(blue.toPath(), audio);
        // Only Blue's file is written by the test, so it is the song whose stream is checked;
        // parseId takes the id from the returned row URI.
        blueId = ContentUris.parseId(MediaProvider.insertAudio(context, "Blue Song", "Blue Artist", "Blue Album", "Rock", 200000, blue.getPath(), 1));
        MediaProvider.insertAudio(context, "Red Song", "Red Artist", "Red Album", "Pop", 180000, "/sdcard/Music/red.mp3", 1);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Road Mix");
        // The playlist's own row id is needed to build the members URI below.
        long playlist = ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, blueId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, 1);
        // Blue becomes the playlist's only member, at play order 1.
        context.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), values);

        server = Robolectric.buildService(ServerService.class).create().startCommand(0, 0);
        // The host has no Wi-Fi address (0.0.0.0): the library's URLs name loopback instead.
        MediaLibrary.getInstance(context).setServerUrl(context, "http://127.0.0.1:1616");
        // status returns -1 while the connection is refused, so this polls until the server is up
        // and answers 200.
        await(() -> status("user/") == 200);
    }

    @After
    public void stopServer() {
        // Skipped when a test has already destroyed the server and set the field to null.
        if (server != null) server.destroy();
    }

    @Test
    public void serverServesLibraryJsonAndStream() throws Exception {
        // Two songs in two albums, so both totals are 2.
        assertEquals(2, new JSONObject(body("track/tracks")).getInt("total"));
        assertEquals(2, new JSONObject(body("album/albums")).getInt("total"));
        // The assertion expects Blue Artist first, so offset=1 leaves Red Artist at the head of
        // data.
        assertEquals("Red Artist", new JSONObject(body("artist/artists?offset=1")).getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("Road Mix", new JSONObject(body("playlist/playlists")).getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("Blue Song", new JSONObject(body("search/track?q=blue")).getJSONArray("data").getJSONObject(0).getString("name"));
        // The stream returns exactly the bytes written to blue.flac.
        assertArrayEquals(audio, read(open("track/" + blueId + "/stream").getInputStream()));
    }

    @Test
    public void serverAnswersErrors() throws Exception {
        // A non-numeric id or offset answers 400; an unknown id or path answers 404.
        assertEquals(400, status("track/abc/stream"));
        assertEquals(400, status("track/tracks?offset=x"));
        assertEquals(404, status("track/999/stream"));
        assertEquals(404, status("nothing/here"));
    }

    @Test
    public void discoveryOnLoopbackFindsServer() throws Exception {
        // A thread-safe list, since await reads it while discovery adds to it.
        List<ServiceInfo> found = new CopyOnWriteArrayList<>();
        DiscoveryHelper discovery = ServerService.getServerManager();
        discovery.setListener(found::add);
        assertTrue(discovery.startDiscovery());
        await(() -> !found.isEmpty());
        discovery.stopDiscovery();
        // The found service's JSON carries the name and port 1616, and its host is the loopback
        // address.
        assertEquals("DjitAudioNetwork", found.get(0).toJson().getString("name"));
        assertEquals(1616, found.get(0).toJson().getInt("port"));
        assertEquals("127.0.0.1", found.get(0).getHost().getAddress().getHostAddress());
    }

    @Test
    public void clientListsSearchesStreamsAndDropsStoppedServer() throws Exception {
        // The availability server reports lan as available; it is stopped in finally whatever the
        // test outcome.
        AvailabilityServer availability = new AvailabilityServer(18080).setAvailable("lan", true);
        try {
            MusicLibrary library = libraryAfterAvailability();
            // Filled by the library's listener and read by await, so thread-safe lists are used.
            List<MusicSource> added = new CopyOnWriteArrayList<>(), removed = new CopyOnWriteArrayList<>();
            library.addChangeListener(new MusicSourceListener() {
                @Override public void onSourceAdded(MusicSource source, int index) { added.add(source); }
                @Override public void onSourceRemoved(MusicSource source, int index) { removed.add(source); }
            });
            library.connectNetworkSource(10000);
            await(() -> !added.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the scan ends
            MediaLoader loader = (MediaLoader) added.get(0);
            // The library hands back the same loader instance by its source id.
            assertSame(loader, library.getMusicSource(loader.getSourceId()));

            Results results = new Results();
            loader.addCallback(results);
            // Each Results.await clears the last answer, issues the request, then waits for
            // whichever callback sets it.
            assertEquals(2, results.await(() -> loader.getSongsById(0)).getTotal());
            assertEquals("Blue Album", ((Album) results.await(() -> loader.getAlbumsById(0)).getItems().get(0)).getTitle());
            assertEquals(2, results.await(() -> loader.getArtistsById(0)).getTotal());
            assertEquals("Road Mix", ((Playlist) results.await(() -> loader.getPlaylistsById(0)).getItems().get(0)).getDescription());
            TrackListChange<?> songs = results.await(() -> loader.getSongsByQuery("red"));
            assertEquals("Red Song", ((Song) songs.getItems().get(0)).getTitle());
            assertEquals("Blue Artist", ((Artist) results.await(() -> loader.getArtistsByQuery("blue")).getItems().get(0)).getBiography());
            assertEquals(1, results.await(() -> loader.getAlbumsByQuery("red")).getTotal());
            assertEquals(1, results.await(() -> loader.getPlaylistsByQuery("road")).getTotal());

            // The Track found by the "blue" query is the one NetworkPlayer prepares below.
            Track blue = (Track) results.await(() -> loader.getSongsByQuery("blue")).getItems().get(0);
            List<File> stored = new CopyOnWriteArrayList<>();
            // Records each stored file and then calls super, so the player's own handling still
            // runs.
            NetworkPlayer player = new NetworkPlayer(new ResponseCache()) {
                @Override public void onFileStored(File file) { stored.add(file); super.onFileStored(file); }
            };
            List<DataSource> played = new CopyOnWriteArrayList<>();
            // Every data source the shadow media player is given is recorded, and the player
            // reports a 200000 ms duration with no preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> { played.add(source); return new ShadowMediaPlayer.MediaInfo(200000, 0); });
            player.prepare(RuntimeEnvironment.getApplication(), context, blue);
            await(() -> !played.isEmpty());
            // The stored file holds the whole stream, and the player was given that local file
            // path.
            assertArrayEquals(audio, Files.readAllBytes(stored.get(0).toPath()));
            assertEquals(DataSource.toDataSource(stored.get(0).getAbsolutePath()), played.get(0));

            server.destroy();
            server = null;
            // Each failed request counts against the source; past five retries it leaves the library.
            for (int i = 0; i < 6; i++) {
                final String query = "q" + i;
                assertEquals(505, results.await(() -> loader.getSongsByQuery(query)).getStatus());
            }
            // Exactly the one loader left the library.
            assertEquals(List.of(loader), removed);
            assertNull(library.getMusicSource(loader.getSourceId()));
        } finally {
            availability.stop();
        }
    }

    @Test
    public void downloadCutOffMidStreamIsNeitherStoredNorCached() throws Exception {
        // Yields 10000 bytes of 1 and then throws, while the TypedInput below reports
        // audio.length, 70000, so the download breaks off partway.
        InputStream cutOff = new InputStream() {
            private int left = 10000;
            @Override public int read() throws IOException {
                if (left-- <= 0) throw new IOException("Connection reset");
                return 1;
            }
        };
        List<String> events = new CopyOnWriteArrayList<>();
        NetworkPlayer player = new NetworkPlayer(new ResponseCache()) {
            // Neither override calls super, so events holds only what the download reported.
            @Override public void onFileStored(File file) { events.add("stored"); }
            @Override public void onComplete() { events.add("failed"); }
        };
        DownloadedFileCache cache = new DownloadedFileCache(4);
        // DownloadCallback is called directly with a built Response, so no server is involved; "7"
        // is the key checked in the cache below.
        new DownloadCallback("7", player, cache).success(new Response("http://127.0.0.1:1616/", 200, "OK", Collections.emptyList(), new TypedInput() {
            @Override public String mimeType() { return "audio/mpeg"; }
            @Override public long length() { return audio.length; }
            @Override public InputStream in() { return cutOff; }
        }), null);
        await(() -> !events.isEmpty());
        // Only onComplete fired, never onFileStored.
        assertEquals(List.of("failed"), events);
        assertNull(cache.get("7"));
    }

    @Test
    public void lanUnavailableRefusesNetworkSourceAndStopsServer() throws Exception {
        AvailabilityServer availability = new AvailabilityServer(18080).setAvailable("lan", false);
        try {
            MusicLibrary library = libraryAfterAvailability();
            // With lan unavailable, connectNetworkSource throws and the app stops ServerService.
            assertThrows(IllegalStateException.class, () -> library.connectNetworkSource(1000));
            assertEquals(ServerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        } finally {
            availability.stop();
        }
    }

    @Test
    public void homeDrawerShowsTheServerItsTabsListTracksAndItLeavesWhenStopped() throws Exception {
        AvailabilityServer availability = new AvailabilityServer(18080).setAvailable("lan", true);
        try {
            libraryAfterAvailability();
            // Storage permissions are granted before the activity is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ListView drawer = (ListView) activity.findViewById(R.id.fragment_navigation_drawer_list);
            // The drawer reaches 1 + 6 rows with the LAN source present and drops to 1 + 5 once it
            // leaves; position 2 holds that source, named after Build.MODEL.
            await(() -> drawer.getCount() == 1 + 6);
            MusicSourceDrawerItem item = (MusicSourceDrawerItem) drawer.getItemAtPosition(2);
            assertEquals(Build.MODEL, item.getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the scan ends
            // The header progress bar is hidden once the scan has ended.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_navigation_drawer_header_progress_bar).getVisibility());

            DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.activity_home_drawer_layout);
            View drawerView = activity.findViewById(R.id.activity_home_navigation_drawer);
            // The drawer opens and closes without animation, and idle then runs what the click
            // posted to the main thread.
            layout.openDrawer(drawerView, false);
            drawer.performItemClick(null, 2, 2);
            layout.closeDrawer(drawerView, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The LAN source's library page shows four tabs.
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.fragment_library_default_view_pager)).getAdapter().getCount());
            ListView tracks = (ListView) activity.findViewById(R.id.fragment_list_tracks_list);
            // 1 + 2 rows: the two songs sit at positions 1 and 2 behind one leading row.
            await(() -> tracks.getCount() == 1 + 2);
            assertEquals("Blue Song", ((Song) tracks.getItemAtPosition(1)).getTitle());
            assertEquals("Red Song", ((Song) tracks.getItemAtPosition(2)).getTitle());

            server.destroy();
            server = null;
            // Past five failed requests the source leaves the library, and so the drawer.
            Results results = new Results();
            // Results is attached to the drawer item's own source, so its failed queries count
            // against that source.
            item.getMusicSource().addCallback(results);
            for (int i = 0; i < 6; i++) {
                final String query = "q" + i;
                // The same six failed queries as in the client test drive the source out.
                results.await(() -> item.getMusicSource().getSongsByQuery(query));
            }
            await(() -> drawer.getCount() == 1 + 5);
            // The toast names the disconnected source by Build.MODEL.
            assertEquals(activity.getString(R.string.activity_home_disconnected_source, Build.MODEL), ShadowToast.getTextOfLatestToast());
        } finally {
            availability.stop();
        }
    }

    /** A library built as the app does; its availability fetch passes the LAN flag on as a broadcast. */
    private MusicLibrary libraryAfterAvailability() throws Exception {
        // Logging is off and a LocalMediaSource is added; the method waits until any broadcast
        // carries an isAvailable extra, so the availability answer has arrived before the test
        // goes on.
        MusicLibrary library = MusicLibrary.newBuilder(context).setLogLevel(RestAdapter.LogLevel.NONE).addSource(new LocalMediaSource()).build();
        await(() -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (intent.hasExtra("isAvailable")) return true;
            }
            return false;
        });
        return library;
    }

    /** The latest list a loader request reported, whatever callback it came through. */
    private static class Results extends SourceCallback {
        /**
         * Volatile so a write from a callback thread is seen by the polling loop.
         */
        private volatile TrackListChange<?> last;

        TrackListChange<?> await(java.util.function.Supplier<TrackListChange<?>> request) throws Exception {
            // Cleared before the request so a previous answer is not returned as this one's.
            last = null;
            request.get();
            LanLibraryTest.await(() -> last != null);
            return last;
        }

        /**
         * Every list callback stores into last, so await works for any kind of request.
         */
        @Override public void onSongsSearched(TrackListChange<Song> changes) { last = changes; }
        @Override public void onAlbumsUpdated(TrackListChange<Album> changes) { last = changes; }
        @Override public void onArtistsUpdated(TrackListChange<Artist> changes) { last = changes; }
        @Override public void onPlaylistsFetched(TrackListChange<Playlist> changes) { last = changes; }
        @Override public void onSongsFetched(TrackListChange<Song> changes) { last = changes; }
        @Override public void onArtistsLoaded(TrackListChange<Artist> changes) { last = changes; }
        @Override public void onAlbumsFetched(TrackListChange<Album> changes) { last = changes; }
        @Override public void onPlaylistsSearched(TrackListChange<Playlist> changes) { last = changes; }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds; idling
        // runs work posted to the main thread, and the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static HttpURLConnection open(String path) throws IOException {
        // Every path is relative to /musicnetwork/v1/ on loopback port 1616; the timeouts are 2 s
        // to connect and 5 s to read.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1616/musicnetwork/v1/" + path).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(5000);
        return connection;
    }

    private static int status(String path) {
        try {
            // getResponseCode returns 4xx codes without throwing; any IOException, such as a
            // refused connection, gives -1 so callers can poll.
            return open(path).getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    private static String body(String path) throws IOException {
        // The body is decoded as UTF-8 before JSON parsing.
        return new String(read(open(path).getInputStream()), "UTF-8");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
