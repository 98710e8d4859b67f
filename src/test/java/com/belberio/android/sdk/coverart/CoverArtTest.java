/*
 * Exercises cover art handling end to end under Robolectric. A song is inserted into the media
 * provider, the server is given a cover for that artist and album, and resolveUri is asked for the
 * album's cover. The first lookup returns null and is followed by a started CoverArtIntentService
 * intent, which the test runs by hand; a second lookup then gives a file URI. Other tests fill the
 * table with file-less rows and replay the intent captured at app start, checking which rows and
 * files the trim removes and what clearAll leaves behind.
 */
package com.belberio.android.sdk.coverart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.coverart.model.CoverArt;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.stubs.coverart.CoverArtServer;
import com.media.model.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoverArtTest {

    private static final byte[] IMAGE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    private final Application app = RuntimeEnvironment.getApplication();
    private CoverArtServer server;
    /** What the app's start asked of the service. */
    private Intent sentAtStart;

    @Before
    public void startServer() throws Exception {
        // Taken first, because getNextStartedService removes what it returns: the startup intent
        // must not be picked up later by runStartedService, and the trim tests replay it.
        sentAtStart = shadowOf(app).getNextStartedService();
        server = new CoverArtServer(18081);
    }

    @After
    public void stopServer() {
        // Each test builds its own server in startServer, so each one is stopped here.
        server.stop();
    }

    private Album album(String title) {
        // reload runs before the scan so albums inserted since the last lookup are listed; the
        // method returns null when no title matches.
        LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        source.reload();
        for (Album album : source.getAlbums()) {
            if (album.getTitle().equals(title)) {
                return album;
            }
        }
        return null;
    }

    /** Runs the intent the app sent to the service (sent from the download pool: waited for). */
    private void runStartedService() throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedService();
        // Polls up to 1000 times at 10 ms, about ten seconds, because the intent is started from
        // another thread; if none arrives, intent stays null and is handed to the builder as is.
        for (int i = 0; intent == null && i < 1000; i++) {
            Thread.sleep(10);
            intent = shadowOf(app).getNextStartedService();
        }
        // handleIntent runs the service work on the test thread, so the download and the stored
        // row are in place when it returns.
        Robolectric.buildIntentService(CoverArtIntentService.class, intent).create().handleIntent();
    }

    private File download(String artist, String title) throws InterruptedException {
        // The title builds both the song title and the file path, so each call with a distinct
        // title adds a distinct song and album.
        MediaProvider.insertAudio(app, "Song of " + title, artist, title, null, 200000, "/sdcard/Music/" + title + ".mp3", 1);
        server.add(artist, title, "Song of " + title, IMAGE);
        CoverArtManager manager = CoverArtManager.getInstance(app);
        // Nothing is stored yet, so the lookup finds nothing; the intent that runStartedService
        // then waits for follows this call.
        assertNull(manager.resolveUri(album(title), 500, 500));
        runStartedService();
        // The second lookup returns a URI string whose path is the stored cover file.
        return new File(Uri.parse(manager.resolveUri(album(title), 500, 500)).getPath());
    }

    @Test
    public void knownAlbumCoverIsDownloadedStoredAndResolved() throws Exception {
        File cover = download("Artist", "Album");

        assertArrayEquals(IMAGE, Files.readAllBytes(cover.toPath()));
        // The file lands in the directory getDirectory(102) gives, and exactly one row is
        // recorded.
        assertEquals(CoverArtManager.getInstance(app).getDirectory(102), cover.getParentFile());
        assertEquals(1, CoverArtManager.getInstance(app).getDao().getAllByLastUsage().size());
    }

    @Test
    public void albumsWithoutKnownCoverStoreNoFileAndStayUnresolved() throws Exception {
        MediaProvider.insertAudio(app, "Song", "Artist", "Unknown Album", null, 200000, "/sdcard/Music/a.mp3", 1);
        MediaProvider.insertAudio(app, "Other", "Artist", "No Art", null, 200000, "/sdcard/Music/b.mp3", 1);
        // One cover is registered under a different artist and the other with a null image;
        // neither may produce a file or a URI.
        server.add("Someone Else", "Unknown Album", "Song", IMAGE);
        server.add("Artist", "No Art", "Other", null);
        CoverArtManager manager = CoverArtManager.getInstance(app);

        for (String title : new String[]{"Unknown Album", "No Art"}) {
            assertNull(manager.resolveUri(album(title), 500, 500));
            runStartedService();
            assertNull(manager.resolveUri(album(title), 500, 500));
        }
        // list() is empty, so neither album wrote anything into the directory.
        assertEquals(0, manager.getDirectory(102).list().length);
    }

    @Test
    public void coverCutOffMidwayLeavesNoFileAndIsFetchedAgain() throws Exception {
        MediaProvider.insertAudio(app, "Song of Album", "Artist", "Album", null, 200000, "/sdcard/Music/Album.mp3", 1);
        server.add("Artist", "Album", "Song of Album", IMAGE);
        // With cutImages set the image arrives incomplete; the failed download must leave the
        // directory empty.
        server.cutImages = true;
        CoverArtManager manager = CoverArtManager.getInstance(app);
        assertNull(manager.resolveUri(album("Album"), 500, 500));
        runStartedService();
        assertEquals(0, manager.getDirectory(102).list().length);

        server.cutImages = false;
        // Still null after the failure, and the following service run fetches again, so the
        // cut-off attempt was not recorded as done.
        assertNull(manager.resolveUri(album("Album"), 500, 500));
        runStartedService();
        File cover = new File(Uri.parse(manager.resolveUri(album("Album"), 500, 500)).getPath());
        assertArrayEquals(IMAGE, Files.readAllBytes(cover.toPath()));
    }

    @Test
    public void clearOldestAndClearAllRemoveRowsAndFiles() throws Exception {
        File oldest = download("Artist", "Album");
        File newer = download("Artist 2", "Album 2");
        CoverArtManager manager = CoverArtManager.getInstance(app);
        // Rows without a file, used more recently, fill the table to one over its maximum.
        SQLiteDatabase db = manager.getDao().getWritableDatabase();
        db.beginTransaction();
        // Starting at 2 inserts getMaxCount() - 1 rows; with the two downloaded rows that is one
        // over the maximum. Their timestamps lie after both downloads, so the first download is
        // the oldest row; with a maximum of 100, 99 + 2 = 101 rows are trimmed to 100.
        for (int i = 2; i <= manager.getMaxCount(); i++) {
            CoverArt row = new CoverArt();
            row.mDataType = 100;
            row.mDataId = i;
            row.mTimestampLastUsage = System.currentTimeMillis() + 1000 + i;
            manager.getDao().insert(row);
        }
        // setTransactionSuccessful before endTransaction commits all inserted rows at once.
        db.setTransactionSuccessful();
        db.endTransaction();

        // the app's start trims the table
        Robolectric.buildIntentService(CoverArtIntentService.class, sentAtStart).create().handleIntent();
        assertFalse(oldest.exists());
        assertTrue(newer.exists());
        // The trim removes exactly one row, leaving the table at its maximum.
        assertEquals(manager.getMaxCount(), manager.getDao().getAllByLastUsage().size());

        manager.clearAll();
        // clearAll's work is run as a started service, like a download.
        runStartedService();
        assertFalse(newer.exists());
        for (CoverArt row : manager.getDao().getAllByLastUsage()) {
            assertNull(row.mDataUri);
        }
        // The count drops from the maximum to one below it: the row of the one stored cover goes,
        // the file-less rows stay.
        assertEquals(manager.getMaxCount() - 1, manager.getDao().getAllByLastUsage().size());
    }

    @Test
    public void clearOldestTrimsPastOlderRowsWithoutFile() throws Exception {
        File cover = download("Artist", "Album");
        CoverArtManager manager = CoverArtManager.getInstance(app);
        // Older rows without a file fill the table to one over its maximum.
        SQLiteDatabase db = manager.getDao().getWritableDatabase();
        db.beginTransaction();
        // Timestamps 1 to getMaxCount() are all older than the downloaded row, and the table again
        // ends one over its maximum.
        for (int i = 1; i <= manager.getMaxCount(); i++) {
            CoverArt row = new CoverArt();
            row.mDataType = 100;
            row.mDataId = i;
            row.mTimestampLastUsage = i;
            manager.getDao().insert(row);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        Robolectric.buildIntentService(CoverArtIntentService.class, sentAtStart).create().handleIntent();
        // Although the downloaded row is the newest, its file is gone after the trim, and the
        // count still ends at the maximum.
        assertFalse(cover.exists());
        assertEquals(manager.getMaxCount(), manager.getDao().getAllByLastUsage().size());
    }
}
