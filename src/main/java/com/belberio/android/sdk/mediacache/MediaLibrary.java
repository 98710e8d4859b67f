/*
 * Caches the device's songs, artists, albums and playlists from the media store in one
 * process-wide instance and answers lookups from it. reload must load songs first, because
 * countReferences counts the cached songs that use each artist and album id. Those tables make the
 * artist and album caches hold only ids some song uses, each with its song count. Browse, search
 * and art methods run a fresh query for ids on the external volume and map them through the
 * caches, so ids outside the cache, such as songs failing the music and duration filter, drop out.
 * Entities are loaded with serverUrl, and changing it reloads everything.
 */
package com.belberio.android.sdk.mediacache;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.belberio.android.sdk.model.Album;
import com.belberio.android.sdk.model.Artist;
import com.belberio.android.sdk.model.Playlist;
import com.belberio.android.sdk.model.Track;
import com.belberio.android.sdk.net.util.NetworkAvailability;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MediaLibrary
{
    private final static Uri ALBUM_ART_URI = Uri
            .parse("content://media/external/audio/albumart");

    private final static Uri ALBUM_ART_URI_FALLBACK = Uri
            .parse("content://media/external/audio/albumart");

    /**
     * The projections with one column feed queryIds, which reads column 0.
     */
    private final static String[] ID_PROJECTION = new String[]
    { 
        AudioColumns._ID 
    };

    private final static String[] SONG_PROJECTION = new String[]
    { 
        AudioColumns._ID,
        AudioColumns.TITLE,
        AudioColumns.DATA,
        AudioColumns.DURATION,
        AudioColumns.ARTIST,
        AudioColumns.ARTIST_ID,
        AudioColumns.ALBUM,
        AudioColumns.ALBUM_ID,
        AudioColumns.TITLE_KEY
    };
    
    private final static String[] ARTIST_ID_PROJECTION = new String[]
    { 
        AudioColumns.ARTIST_ID
    };

    /**
     * Artist and album rows come from the per-song media table, so each artist or album repeats
     * once per song; loadFromCursor's refCounts removal keeps only the first such row.
     */
    private final static String[] ARTIST_PROJECTION = new String[]
    { 
        AudioColumns.ARTIST_ID,
        AudioColumns.ARTIST,
        AudioColumns.ARTIST_KEY
    };

    private final static String[] ALBUM_ID_PROJECTION = new String[]
    { 
        AudioColumns.ALBUM_ID
    };

    private final static String[] ALBUM_PROJECTION = new String[]
    { 
        AudioColumns.ALBUM_ID,AudioColumns.ALBUM,AudioColumns.ARTIST,AudioColumns.ALBUM_KEY
    };

    private final static String[] ID_PROJECTION_2 = new String[]
    {
        BaseColumns._ID 
    };

    private final static String[] PLAYLIST_PROJECTION = new String[]
    { 
        BaseColumns._ID, MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATA
    };
    
    private final static String[] AUDIO_ID_PROJECTION = new String[]
    { 
        MediaStore.Audio.Playlists.Members.AUDIO_ID
    };

    // singleton instance
    private static MediaLibrary                   instance = null;
    
    
    private CursorEntityCache<Track>   songs = null;
    private CursorEntityCache<Artist>  artists = null;
    private CursorEntityCache<Album>   albums = null;
    private CursorEntityCache<Playlist>  playlists = null;

    /**
     * The context from the latest reload, used by every later query and art lookup.
     */
    private Context                     context = null;
    private String                     serverUrl = null;
    
    
    private MediaLibrary(Context context)
    {
        super();

        // Loads everything at construction, with the server URL from
        // NetworkAvailability.getServerUrl.
        reload(context, NetworkAvailability.getServerUrl(
        		context, "http", 
                1616));
    }
    
    /**
     * Only the first call's context is used; later calls return the existing instance unchanged,
     * so setServerUrl is the way to reload.
     */
    public static MediaLibrary getInstance(Context context)
    {
        if(instance == null)
        {
        	instance = new MediaLibrary(context);
        }

        return instance;
    }
    
    public void setServerUrl(Context context, String serverUrl)
    {
        // A null current URL, or any different new value including null, triggers a full reload;
        // the same URL does nothing, even with a new context.
        if(this.serverUrl == null
            || !this.serverUrl.equals(serverUrl))
        {
            reload(context, serverUrl);
        }
    }
    
    private void reload(Context context, String serverUrl)
    {
        this.context = context;
        this.serverUrl = serverUrl;
        
        Hashtable<Long, Integer> albumRefCounts = new Hashtable<Long, Integer>();
        Hashtable<Long, Integer> artistRefCounts = new Hashtable<Long, Integer>();

        albumRefCounts.clear();
        artistRefCounts.clear();

        loadSongs(context, serverUrl);

        // The artist table is passed first and the album table second, matching countReferences'
        // parameter order.
        countReferences(artistRefCounts, albumRefCounts);
        loadArtists(context, artistRefCounts, serverUrl);
        loadAlbums(context, albumRefCounts, serverUrl);
        loadPlaylists(context, serverUrl);
    }

    /**
     * Example: songs with album ids 7, 7, 9, all by artist 3, give albums {7: 2, 9: 1} and artists
     * {3: 3}; a song with a null id adds nothing.
     */
    private void countReferences(Hashtable<Long, Integer> arrayOfReferencesToEachArtists,
            Hashtable<Long, Integer> arrayOfReferencesToEachAlbum)
    {
        // reference count the id's used by the songs
        if(songs != null)
        {
            List<Track> songsList = songs.getEntities();

            for(Track song : songsList)
            {
                Long albumId = song.getAlbumId();
                Long artistId = song.getArtistId();

                if(albumId != null)
                {
                    arrayOfReferencesToEachAlbum.put(albumId,
                        (arrayOfReferencesToEachAlbum
                                .containsKey(albumId) ? arrayOfReferencesToEachAlbum
                                .get(albumId) + 1
                                : 1));
                }

                if(artistId != null)
                {
                    arrayOfReferencesToEachArtists.put(artistId,
                        (arrayOfReferencesToEachArtists
                                .containsKey(artistId) ? arrayOfReferencesToEachArtists
                                .get(artistId) + 1
                                : 1));
                }
            }
        }
    }
    
    private void loadSongs(Context context, String serverUrl)
    {   
        // Keeps rows flagged as music and longer than 5000 ms, since DURATION is in milliseconds;
        // both values are bound as string arguments.
        String selection = AudioColumns.IS_MUSIC + "!=? AND "
                + AudioColumns.DURATION + ">?";
        String[] selectionArgs = new String[]
        { "0", "5000" };
        // The rows are sorted by the media store's title key, but insertSorted still places each
        // row by Track.sortKeyLessOrEqual.
        String sortOrder = AudioColumns.TITLE_KEY+" ASC";

        songs = new CursorEntityCache<Track>();
        
        // With null refCounts every matching song row is cached, with count -1.
        songs.load(context, Track.class, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION,
                selection, selectionArgs, sortOrder, null, serverUrl);
    }
    
    private void loadArtists(Context context, Hashtable<Long, Integer> artistRefCounts, String serverUrl)
    {
        artists = new CursorEntityCache<Artist>();

        String sortOrder = AudioColumns.ARTIST_KEY+" ASC";
        
        // No selection: every media row is read, but only artist ids present in artistRefCounts
        // are kept.
        artists.load(context, Artist.class, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ARTIST_PROJECTION, null,
                null, sortOrder, artistRefCounts, serverUrl);
    }

    private void loadAlbums(Context context, Hashtable<Long, Integer> albumRefCounts, String serverUrl)
    {
        albums = new CursorEntityCache<Album>();

        String sortOrder = AudioColumns.ALBUM_KEY+" ASC";

        albums.load(context, Album.class, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_PROJECTION, null, null,
                sortOrder, albumRefCounts, serverUrl);
    }

    private void loadPlaylists(Context context, String serverUrl)
    {
        playlists = new CursorEntityCache<Playlist>();

        String sortOrder = MediaStore.Audio.PlaylistsColumns.NAME+" ASC";

        // The null internal URI makes MediaQueryUtils.query return null, so only external
        // playlists load; with no refCounts each gets count -1.
        playlists.load(context, Playlist.class, null,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, PLAYLIST_PROJECTION, null, null,
                sortOrder, null, serverUrl);
    }

    /**
     * The entities with these ids, in the order given; a null list gives all of them.
     */
    public List<Track> getTracks(List<Long> ids)
    {
        // With a non-null list, ids missing from the cache are dropped rather than returned as
        // null.
        return ids == null ? songs.<Track>getEntities() : songs.<Track>getEntitiesByIds(ids);
    }

    public List<Artist> getArtists(List<Long> ids)
    {
        return ids == null ? artists.<Artist>getEntities() : artists.<Artist>getEntitiesByIds(ids);
    }

    public List<Album> getAlbums(List<Long> ids)
    {
        return ids == null ? albums.<Album>getEntities() : albums.<Album>getEntitiesByIds(ids);
    }

    public List<Playlist> getPlaylists(List<Long> ids)
    {
        return ids == null ? playlists.<Playlist>getEntities() : playlists.<Playlist>getEntitiesByIds(ids);
    }

    public List<Track> getArtistTracks(long artistId)
    {
        // The query has no music or duration filter and no sort, so order follows the provider;
        // ids the songs cache lacks drop out.
        return getTracks(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, AudioColumns.ARTIST_ID + "=?", String.valueOf(artistId)));
    }

    public List<Album> getArtistAlbums(long artistId)
    {
        // Album ids are taken from the artist's songs, with repeats removed by queryIds.
        return getAlbums(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, AudioColumns.ARTIST_ID + "=?", String.valueOf(artistId)));
    }

    public List<Track> getAlbumTracks(long albumId)
    {
        return getTracks(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, AudioColumns.ALBUM_ID + "=?", String.valueOf(albumId)));
    }

    public List<Track> getPlaylistTracks(long playlistId)
    {
        // Queries the playlist's members table for the audio id of each entry, with no selection;
        // a track listed twice appears once, since queryIds drops repeated ids.
        return getTracks(queryIds(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), AUDIO_ID_PROJECTION, null));
    }

    /**
     * Search methods match the name anywhere, case-insensitively, e.g. "bea" finds "The Beatles".
     */
    public List<Track> searchTracks(String query)
    {
        // query is placed inside the LIKE pattern as a bound argument, so a % or _ in it also acts
        // as a wildcard, and a null query becomes the text "null".
        return getTracks(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, AudioColumns.TITLE + " LIKE ?", "%" + query + "%"));
    }

    public List<Artist> searchArtists(String query)
    {
        // Artist ids come from matching song rows, and getArtists keeps only those in the artist
        // cache.
        return getArtists(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ARTIST_ID_PROJECTION, AudioColumns.ARTIST + " LIKE ?", "%" + query + "%"));
    }

    public List<Album> searchAlbums(String query)
    {
        return getAlbums(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, AudioColumns.ALBUM + " LIKE ?", "%" + query + "%"));
    }

    public List<Playlist> searchPlaylists(String query)
    {
        return getPlaylists(queryIds(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ID_PROJECTION_2, MediaStore.Audio.Playlists.NAME + " LIKE ?", "%" + query + "%"));
    }

    /**
     * The audio file of a track, or null for an unknown id.
     */
    public File getTrackFile(long trackId)
    {
        Cursor cursor = MediaQueryUtils.query(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackId),
                new String[] { AudioColumns.DATA }, null, null, null);
        File file = null;

        if(cursor != null)
        {
            // query has already moved the cursor to its first row, so column 0 holds the DATA
            // path.
            file = new File(cursor.getString(0));
            cursor.close();
        }

        return file;
    }

    /**
     * Art methods open the cover of the album (for a track, an artist or a playlist: of its first
     * album); null when there is none.
     */
    public InputStream getAlbumArt(long albumId)
    {
        return openAlbumArt(Collections.singletonList(albumId));
    }

    public InputStream getTrackArt(long trackId)
    {
        return openAlbumArt(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, AudioColumns._ID + "=?", String.valueOf(trackId)));
    }

    public InputStream getArtistArt(long artistId)
    {
        // The first album follows the provider's row order, since queryIds requests no sort.
        return openAlbumArt(queryIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, AudioColumns.ARTIST_ID + "=?", String.valueOf(artistId)));
    }

    public InputStream getPlaylistArt(long playlistId)
    {
        return openAlbumArt(queryIds(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), ALBUM_ID_PROJECTION, null));
    }

    private InputStream openAlbumArt(List<Long> albumIds)
    {
        try
        {
            // An empty id list makes get(0) throw, and missing art makes openInputStream throw;
            // both are caught and give null. The caller must close the returned stream.
            return context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART_URI, albumIds.get(0)));
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * The distinct values of the projection's single id column, in the order of the rows.
     */
    private List<Long> queryIds(Uri uri, String[] projection, String selection, String... selectionArgs)
    {
        List<Long> ids = new ArrayList<Long>();
        // A null sortBy keeps the provider's order, and a query with no rows gives null, so the
        // result is then empty.
        Cursor cursor = MediaQueryUtils.query(context, uri, projection, selection, selectionArgs, null);

        while(cursor != null)
        {
            // List.contains keeps the first-seen order, and each check scans all ids gathered so
            // far.
            if(!ids.contains(cursor.getLong(0)))
            {
                ids.add(cursor.getLong(0));
            }

            if(!cursor.moveToNext())
            {
                cursor.close();
                cursor = null;
            }
        }

        return ids;
    }
}
