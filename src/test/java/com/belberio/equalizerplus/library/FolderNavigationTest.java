/*
 * Drives the folder browser over a storage tree built on the fly: a Music folder with a subfolder,
 * a text file and two mp3 files, one in the media store and one known only through tags read from
 * the file. It checks the volume list shown while a second volume exists, then the folder listing
 * and breadcrumb, playing one file, Play all, Add all and going back up. Every step shares the
 * PlayerManager singleton, so each queue check depends on the clicks before it.
 */
package com.belberio.equalizerplus.library;

import static com.belberio.equalizerplus.library.LibraryTabsTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.FolderNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

@RunWith(RobolectricTestRunner.class)
public class FolderNavigationTest {

    /**
     * Reads each adapter item as a File and keeps only its name, so entries are compared by name
     * rather than path; a non-File item would throw ClassCastException.
     */
    private static List<String> fileNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void browsesIntoAFolderOfAudioFilesAndPlaysOneOrAll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only mp3 gets a MIME mapping; notes.txt, which has none, is expected to be missing from
        // the listing checked below.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        new File(music, "Live").mkdirs();
        new File(music, "notes.txt").createNewFile();
        // b.mp3 is in the media store; a.mp3 only on disk, its tags read from the file.
        File b = new File(music, "b.mp3");
        b.createNewFile();
        // The plain path gets 60 s of media info so the shadow player can prepare b, while the
        // URI-encoded form of the same path is set to throw IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.encode(b.getPath())), new java.io.IOException());
        // Arguments run title, artist, album, genre, duration in ms, path and track number; the
        // local source is reloaded next so its library holds this row.
        MediaProvider.insertAudio(app, "Bee", "Alpha", "Blue", "Rock", 60000, b.getPath(), 1);
        ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0)).reload();
        File a = new File(music, "a.mp3");
        a.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(a.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Zed");
        ShadowMediaMetadataRetriever.addMetadata(a.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.toURI().toString()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // With a second volume the browser opens on the list of volumes.
        File second = new File(System.getenv("SECONDARY_STORAGE"));
        // SECONDARY_STORAGE must be set when the test runs, since new File(null) throws
        // NullPointerException.
        second.mkdirs();
        FolderNavigationActivity volumes = Robolectric.buildActivity(FolderNavigationActivity.class).setup().get();
        // Deleted right after the first activity is built, so the second activity sees only the
        // main volume and opens directly on its contents.
        second.delete();
        assertEquals(Arrays.asList(root.getName(), second.getName()), fileNames(volumes.findViewById(R.id.activity_folder_navigation_list_view)));

        FolderNavigationActivity activity = Robolectric.buildActivity(FolderNavigationActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_folder_navigation_list_view);
        assertEquals(Arrays.asList("Music"), fileNames(list));
        list.getAdapter().getView(0, null, list).performClick();
        // The Live folder is expected first, then the audio files by name.
        assertEquals(Arrays.asList("Live", "a.mp3", "b.mp3"), fileNames(list));
        // Read by reflection through the field name breadcrumbAdapter, so renaming that field
        // breaks the test.
        android.widget.ArrayAdapter<File> breadcrumb = ReflectionHelpers.getField(activity, "breadcrumbAdapter");
        assertEquals(Arrays.asList(root, music), Arrays.asList(breadcrumb.getItem(0), breadcrumb.getItem(1)));
        assertEquals(2, breadcrumb.getCount());

        list.getAdapter().getView(1, null, list).performClick();
        // Row 1 is a.mp3; its title Zed can only come from the retriever metadata, since a is not
        // in the media store.
        TestTracks.await(PlayerManager.getInstance()::isPlaying);
        assertEquals("Zed", PlayerManager.getInstance().getCurrentTrack().getTitle());
        shadowOf(activity).clickMenuItem(R.id.menu_folder_navigation_activity_play_all);
        // Play all queues the listed audio files in listing order: a (Zed) then b (Bee).
        assertEquals(Arrays.asList("Zed", "Bee"), names(PlayerManager.getInstance().getPlaylist()));
        // Bee played now, then Add all: a.mp3, which is not in the library, is not queued twice
        list.getAdapter().getView(2, null, list).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_folder_navigation_activity_add_all);
        // The expected queue has two entries, the playing Bee first and then Zed, with neither
        // repeated.
        assertEquals(Arrays.asList("Bee", "Zed"), names(PlayerManager.getInstance().getPlaylist()));

        // Going back moves up from Music to the storage root and refills the same ListView.
        activity.onBackPressed();
        assertEquals(Arrays.asList("Music"), fileNames(list));
    }
}
