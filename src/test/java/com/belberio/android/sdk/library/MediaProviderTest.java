package com.belberio.android.sdk.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaProviderTest {
    @Test
    public void appQueriesSeeInsertedRowsAndPlaylistMoves() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        long a = ContentUris.parseId(MediaProvider.insertAudio(context, "Song A", "Artist", "Album", "Rock", 200000, "/sdcard/Music/a.mp3", 2));
        long b = ContentUris.parseId(MediaProvider.insertAudio(context, "Song B", "Artist", "Album", "Rock", 180000, "/sdcard/Music/b.mp3", 1));
        long c = ContentUris.parseId(MediaProvider.insertAudio(context, "Song C", "Other", "Other Album", null, 90000, "/sdcard/Music/c.mp3", 1));

        Cursor album = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.ALBUM + "=?", new String[]{"Album"}, null);
        album.moveToFirst();
        assertArrayEquals(new long[]{b, a}, MediaStoreQueries.getAlbumSongIds(context, album.getLong(0)));
        album.close();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Mix");
        long playlist = ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
        ContentValues[] members = new ContentValues[3];
        long[] ids = {a, b, c};
        for (int i = 0; i < 3; i++) {
            members[i] = new ContentValues();
            members[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
            members[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + 1);
        }
        resolver.bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), members);
        assertTrue(MediaStore.Audio.Playlists.Members.moveItem(resolver, playlist, 0, 2));
        assertArrayEquals(new long[]{b, c, a}, MediaStoreQueries.getPlaylistSongIds(context, playlist));
        assertTrue(shadowOf(resolver).getNotifiedUris().size() > 0);
    }
}
