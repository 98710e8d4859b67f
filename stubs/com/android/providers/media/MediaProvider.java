/*
 * Stand-in for the device's media provider (com.android.providers.media.MediaProvider, authority
 * "media"), which the app reads and writes through MediaStore.Audio URIs: an in-memory SQLite
 * ContentProvider with the audio rows, albums, artists and genres derived from them, playlists and
 * their members (inserts, updates, deletes, Members.moveItem). The "internal" volume is empty.
 * The host side registers it with Robolectric.setupContentProvider(MediaProvider.class, "media")
 * and fills it with insertAudio.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

    private static final int AUDIO = 0, AUDIO_ID = 1, ALBUMS = 2, ALBUM_ID = 3, ARTISTS = 4, ARTIST_ID = 5,
            GENRES = 6, GENRE_ID = 7, GENRE_MEMBERS = 8, PLAYLISTS = 9, PLAYLIST_ID = 10, MEMBERS = 11,
            MEMBER_ID = 12;
    /** Read from, by match code. */
    private static final String[] VIEWS = {"audio", "audio", "albums", "albums", "artists", "artists",
            "genres", "genres", "genre_members", "playlists", "playlists", "playlist_members", "playlist_members"};
    /** Written to, by match code. */
    private static final String[] TABLES = {"audio", "audio", null, null, null, null,
            null, null, null, "playlists", "playlists", "audio_playlists_map", "audio_playlists_map"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {"audio/media", "audio/media/#", "audio/albums", "audio/albums/#", "audio/artists",
                "audio/artists/#", "audio/genres", "audio/genres/#", "audio/genres/#/members", "audio/playlists",
                "audio/playlists/#", "audio/playlists/#/members", "audio/playlists/#/members/#"};
        for (int i = 0; i < paths.length; i++) {
            MATCHER.addURI("media", "*/" + paths[i], i);
        }
    }

    private SQLiteOpenHelper helper;

    /** Inserts an audio row on the external volume (what the device's media scanner would do). */
    public static Uri insertAudio(Context context, String title, String artist, String album, String genre,
                                  long duration, String data, int track) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put("genre", genre);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.DATA, data);
        values.put(MediaStore.Audio.Media.TRACK, track);
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory SQLite database, so every row is lost when the
        // provider is created again, unlike the device provider, which keeps its database on disk;
        // onUpgrade does nothing because the version never changes.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT,"
                        + " album_id INTEGER, album_key TEXT, genre TEXT, genre_id INTEGER, duration INTEGER,"
                        + " track INTEGER, is_music INTEGER DEFAULT 1)");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist,"
                        + " artist_id, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                        + " WHERE genre_id IS NOT NULL GROUP BY genre_id");
                db.execSQL("CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio"
                        + " WHERE genre_id IS NOT NULL");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                        + " m.playlist_id AS playlist_id, m.play_order AS play_order, a._data AS _data,"
                        + " a.title AS title, a.artist AS artist, a.artist_id AS artist_id, a.album AS album,"
                        + " a.album_id AS album_id, a.duration AS duration, a.track AS track"
                        + " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
                db.execSQL("CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists BEGIN"
                        + " DELETE FROM audio_playlists_map WHERE playlist_id = old._id; END");
                db.execSQL("CREATE TRIGGER audio_cleanup AFTER DELETE ON audio BEGIN"
                        + " DELETE FROM audio_playlists_map WHERE audio_id = old._id; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        String where = whereFor(match, uri, selection);
        if ("internal".equals(uri.getPathSegments().get(0))) {
            where = DatabaseUtils.concatenateWhere("0", where);
        }
        Cursor cursor = helper.getReadableDatabase().query(VIEWS[match], projection, where,
                argsFor(match, uri, selectionArgs), null, null, sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        values = new ContentValues(values);
        if (match == AUDIO) {
            for (String name : new String[]{"artist", "album"}) {
                if (values.getAsString(name) == null) {
                    values.put(name, MediaStore.UNKNOWN_STRING);
                }
                values.put(name + "_id", idFor(db, name, values.getAsString(name)));
            }
            if (values.getAsString("genre") != null) {
                values.put("genre_id", idFor(db, "genre", values.getAsString("genre")));
            }
            for (String name : new String[]{"title", "artist", "album"}) {
                if (values.getAsString(name) != null) {
                    values.put(name + "_key", values.getAsString(name).toLowerCase());
                }
            }
        } else if (match == MEMBERS) {
            values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        } else if (match != PLAYLISTS) {
            // Only audio rows, playlists and playlist members can be inserted in this stub; the
            // device provider also accepts images, video and files URIs.
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        long id = db.insert(TABLES[match], null, values);
        if (id < 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count;
        if (match == MEMBER_ID && "true".equals(uri.getQueryParameter("move"))) {
            List<String> segments = uri.getPathSegments();
            count = moveMember(Long.parseLong(segments.get(3)), Integer.parseInt(segments.get(5)),
                    values.getAsInteger(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        } else {
            count = helper.getWritableDatabase().update(table(match, uri), values, whereFor(match, uri, selection),
                    argsFor(match, uri, selectionArgs));
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = helper.getWritableDatabase().delete(table(match, uri), whereFor(match, uri, selection),
                argsFor(match, uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, whereas the device provider answers with the MIME type of the
        // URI's rows.
        return null;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match, Uri uri) {
        if (TABLES[match] == null) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        return TABLES[match];
    }

    /** The row restriction the URI itself carries (its ids), their values added to args. */
    private static String uriWhere(int match, Uri uri, List<String> args) {
        List<String> segments = uri.getPathSegments();
        switch (match) {
            case AUDIO_ID: case ALBUM_ID: case ARTIST_ID: case GENRE_ID: case PLAYLIST_ID:
                args.add(segments.get(3));
                return "_id=?";
            case GENRE_MEMBERS:
                args.add(segments.get(3));
                return "genre_id=?";
            case MEMBERS:
                args.add(segments.get(3));
                return "playlist_id=?";
            case MEMBER_ID:
                args.add(segments.get(3));
                args.add(segments.get(5));
                return "playlist_id=? AND _id=?";
            default:
                return null;
        }
    }

    private static String whereFor(int match, Uri uri, String selection) {
        return DatabaseUtils.concatenateWhere(uriWhere(match, uri, new ArrayList<String>()), selection);
    }

    private static String[] argsFor(int match, Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<String>();
        uriWhere(match, uri, args);
        return selectionArgs == null ? args.toArray(new String[0])
                : DatabaseUtils.appendSelectionArgs(args.toArray(new String[0]), selectionArgs);
    }

    /** The id already given to this artist/album/genre name, or the next free one. */
    private static long idFor(SQLiteDatabase db, String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + column + "_id FROM audio WHERE " + column
                + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio))", new String[]{name});
    }

    /** Moves the member at position from to position to (positions in play order), keeping the play orders. */
    private int moveMember(long playlistId, int from, int to) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("audio_playlists_map", new String[]{"_id", "play_order"}, "playlist_id=?",
                new String[]{String.valueOf(playlistId)}, null, null, "play_order");
        List<Long> ids = new ArrayList<Long>();
        List<Integer> orders = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
            orders.add(cursor.getInt(1));
        }
        cursor.close();
        if (from == to || from < 0 || to < 0 || from >= ids.size() || to >= ids.size()) {
            return 0;
        }
        ids.add(to, ids.remove(from));
        db.beginTransaction();
        try {
            for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
                ContentValues values = new ContentValues(1);
                values.put("play_order", orders.get(i));
                db.update("audio_playlists_map", values, "_id=?", new String[]{String.valueOf(ids.get(i))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return Math.abs(to - from) + 1;
    }
}
