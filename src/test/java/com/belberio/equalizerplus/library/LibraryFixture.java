/*
 * Fills the media provider with the five TRACKS rows and one two-member playlist, then reloads the
 * local music source and idles the main looper so the app sees the data at once. Each row's path
 * comes from playable, a temp file registered with the shadow MediaPlayer, and the new playlist's
 * id is left in playlistId.
 */
package com.belberio.equalizerplus.library;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Three albums by two artists in two genres and a playlist "Mix" (Ember, Amber) in the media store
 * stand-in; every track a real file the host's MediaPlayer knows (60 s).
 * Alpha: "Blue" (Rock) = Amber (track 1), Cold (2); "Aqua" (Rock) = Dune (1).
 * Beta: "Crimson" (Jazz) = Ember (1), Bloom (2).
 */
final class LibraryFixture {

    /**
     * Columns are title, artist, album, genre and track number as text; Cold sits before Amber, so
     * screens expected to show Amber first must sort rather than keep insertion order.
     */
    static final String[][] TRACKS = {
            {"Cold", "Alpha", "Blue", "Rock", "2"}, {"Amber", "Alpha", "Blue", "Rock", "1"},
            {"Dune", "Alpha", "Aqua", "Rock", "1"}, {"Ember", "Beta", "Crimson", "Jazz", "1"},
            {"Bloom", "Beta", "Crimson", "Jazz", "2"}};

    /**
     * Overwritten by every fill call.
     */
    static long playlistId;

    static void fill() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long[] ids = new long[TRACKS.length];
        for (int i = 0; i < TRACKS.length; i++) {
            String[] t = TRACKS[i];
            ids[i] = ContentUris.parseId(MediaProvider.insertAudio(app, t[0], t[1], t[2], t[3], 60000,
                    playable(t[0]), Integer.parseInt(t[4])));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Mix");
        playlistId = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        for (int i = 0; i < 2; i++) {
            values = new ContentValues();
            // Index 3 is Ember and index 1 is Amber in TRACKS, so i = 0 adds Ember at play order 1
            // and i = 1 adds Amber at play order 2.
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i == 0 ? 3 : 1]);
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + 1);
            app.getContentResolver().insert(members, values);
        }
        ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0)).reload();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real file the host's MediaPlayer plays for 60 s (see TestTracks). */
    static String playable(String name) throws IOException {
        // createTempFile needs a prefix of at least three characters, which every title in TRACKS
        // has.
        File file = File.createTempFile(name, ".mp3");
        file.deleteOnExit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The plain path gets 60 s of info above, while the URI-encoded form of the same path is
        // set to throw IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.encode(file.getPath())), new IOException());
        return file.getPath();
    }
}
