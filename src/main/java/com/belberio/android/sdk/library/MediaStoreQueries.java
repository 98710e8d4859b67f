/*
 * Runs MediaStore audio queries through the ContentResolver and turns result cursors into arrays
 * of audio ids. The album and playlist lookups both go through query, which calls queryWithLimit
 * with no limit, then pass the cursor to cursorToIds and close it afterwards. A null cursor gives
 * an empty array, never null.
 */
package com.belberio.android.sdk.library;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers for MediaStore queries.
 */
public final class MediaStoreQueries {

    private static final long[] EMPTY_IDS = new long[0];

    /**
     * Reads one id per row, using the playlist-member audio id column when present and falling
     * back to the media _ID column when getColumnIndexOrThrow rejects the first; the caller still
     * owns and closes the cursor.
     */
    public static long[] cursorToIds(final Cursor cursor) {
        long[] ids = null;
        if (cursor == null) {
            ids = EMPTY_IDS;
        } else {
            int count = cursor.getCount();
            ids = new long[count];
            cursor.moveToFirst();
            int columnIndex = -1;
            try {
                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            } catch (IllegalArgumentException e) {
                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
            for (int i = 0; i < count; i++) {
                ids[i] = cursor.getLong(columnIndex);
                cursor.moveToNext();
            }
        }
        return ids;
    }

    /**
     * Song ids of one album, music entries only, ordered by track number; the album id is
     * concatenated into the selection text.
     */
    public static long[] getAlbumSongIds(final Context context, final long albumID) {
        long[] ret = EMPTY_IDS;
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
        };
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=" + albumID + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
        Cursor cursor = MediaStoreQueries.query(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Audio.Media.TRACK);
        if (cursor != null) {
            ret = MediaStoreQueries.cursorToIds(cursor);
            cursor.close();
        }
        return ret;
    }

    public static long[] getPlaylistSongIds(final Context context, final long playlistID) {
        long[] ids = EMPTY_IDS;
        String[] projection = new String[]{
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
        };
        // Members of the given playlist on external storage, read in play order.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistID);
        String sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        Cursor cursor = MediaStoreQueries.query(context, uri, projection, null, null, sortOrder);
        if (cursor != null) {
            ids = MediaStoreQueries.cursorToIds(cursor);
            cursor.close();
        }
        return ids;
    }

    public static Cursor queryWithLimit(final Context context, final Uri uri, final String[] projection, final String selection,
                                        final String[] selectionArgs, final String sortOrder, final int limit) {
        Cursor c = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            Uri limituri;
            // Zero or a negative limit leaves the URI unchanged; a positive one is appended as a
            // query parameter, so a limit of 20 adds limit=20.
            if (limit > 0) {
                limituri = uri.buildUpon().appendQueryParameter("limit", "" + limit).build();
            } else {
                limituri = uri;
            }
            // A provider that throws UnsupportedOperationException makes this return null, just as
            // a missing resolver does.
            c = resolver.query(limituri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
        }
        return c;
    }

    public static Cursor query(final Context context, final Uri uri, final String[] projection,
                               final String selection, final String[] selectionArgs, final String sortOrder) {
        return MediaStoreQueries.queryWithLimit(context, uri, projection, selection, selectionArgs, sortOrder, 0);
    }
}
