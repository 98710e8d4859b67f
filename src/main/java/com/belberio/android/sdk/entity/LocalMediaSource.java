/*
 * Exposes the device's MediaStore audio library as a MusicSource: attach or reload queries songs,
 * genres, artists, albums and playlists into in-memory caches. The lookup methods answer either
 * from those caches or from fresh MediaStore id queries mapped back through them. Loading runs in
 * a fixed order because per-artist and per-album song counts are computed from the song cache
 * before the artist and album caches are filled, and listeners are notified on the main thread
 * after each stage. The PlaylistEditor methods write playlist rows and members through the
 * ContentResolver, and keep the playlist cache in step when they add, rename or delete a playlist.
 * state is -1 before the first load, 0 while loading and 1 once every cache is filled.
 */
package com.belberio.android.sdk.entity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.source.filter.PlaylistEditor;
import com.belberio.android.sdk.media.model.AlbumItem;
import com.belberio.android.sdk.media.model.ArtistItem;
import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.android.sdk.media.model.PlaylistItem;
import com.belberio.android.sdk.library.MediaStoreQueries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class LocalMediaSource extends MusicSource implements PlaylistEditor {
  /**
   * Only the row id is read, for queries whose results are mapped back through a cache with
   * getByIds.
   */
  private static final String[] ID_PROJECTION = new String[] {MediaStore.Audio.Media._ID};
  private static final String[] SONG_PROJECTION = new String[] {
      MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
      MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
      MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
      MediaStore.Audio.Media.TITLE_KEY
  };
  private static final String[] ARTIST_ID_PROJECTION = new String[] {MediaStore.Audio.Media.ARTIST_ID};
  /**
   * The DISTINCT prefix turns the whole select into SELECT DISTINCT, so the per-song media table
   * yields one row per distinct artist id, name and key combination instead of one row per song.
   */
  private static final String[] ARTIST_PROJECTION = new String[] {
      "DISTINCT " + MediaStore.Audio.Media.ARTIST_ID,      MediaStore.Audio.Media.ARTIST,
      MediaStore.Audio.Media.ARTIST_KEY
  };
  private static final String[] ALBUM_ID_PROJECTION = new String[] {MediaStore.Audio.Media.ALBUM_ID};
  /**
   * Same DISTINCT trick as ARTIST_PROJECTION, giving one row per distinct album id, album name,
   * artist and album key combination.
   */
  private static final String[] ALBUM_PROJECTION = new String[] {
      "DISTINCT " + MediaStore.Audio.Media.ALBUM_ID,       MediaStore.Audio.Media.ALBUM,
      MediaStore.Audio.Media.ARTIST,      MediaStore.Audio.Media.ALBUM_KEY
  };
  private static final String[] PLAYLIST_ID_PROJECTION = new String[] {MediaStore.Audio.Playlists._ID};
  private static final String[] PLAYLIST_PROJECTION = new String[] {
      MediaStore.Audio.Playlists._ID,      MediaStore.Audio.Playlists.NAME,      MediaStore.Audio.Playlists.DATA
  };
  private static final String[] PLAYLIST_MEMBER_PROJECTION = new String[] {
      MediaStore.Audio.Playlists.Members.AUDIO_ID,      MediaStore.Audio.Playlists.Members.PLAY_ORDER
  };

  private static final String[] GENRE_PROJECTION = new String[] {
      MediaStore.Audio.Genres._ID,      MediaStore.Audio.Genres.NAME
  };
  private static final String[] GENRE_MEMBER_PROJECTION = new String[] {
      MediaStore.Audio.Genres.Members.AUDIO_ID
  };
  /**
   * Created on the first load and cleared, not replaced, on later loads.
   */
  private List<GenreItem> genres;
  private EntityCursorCache<MusicItem> songs = null;
  private EntityCursorCache<ArtistItem> artists = null;
  private EntityCursorCache<AlbumItem> albums = null;
  private EntityCursorCache<PlaylistItem> playlists = null;
  private Context appContext = null;
  /**
   * Progress flag read through getState: -1 until attach runs, 0 while the caches are being
   * rebuilt, 1 after the playlist stage finishes.
   */
  protected int state = -1;
  /**
   * Bound to the main looper so callback tasks posted by notifyListeners run on the UI thread,
   * whatever thread attach or reload runs on.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public LocalMediaSource() {
    super(0);
  }

  @Override
  public void attach(Context context) {
    if(context == null)
      throw new IllegalArgumentException("Context must not be null");
    // The application context is kept rather than the caller's context, so the later queries,
    // inserts and deletes do not depend on the lifetime of an activity.
    appContext = context.getApplicationContext();
    state = 0;
    // Fresh tables on every load, so counts from an earlier load never add to the new ones.
    Hashtable<Long, Integer> albumCounts = new Hashtable();
    Hashtable<Long, Integer> artistCounts = new Hashtable();
    // Songs must load first: countAlbumsAndArtists reads the song cache, and its counts are handed
    // to loadArtists and loadAlbums. The numbers passed to notifyListeners mark the stage just
    // finished, songs 0 through playlists 3.
    loadSongs(context);
    notifyListeners(0);
    loadGenres(context);
    countAlbumsAndArtists(artistCounts, albumCounts);
    loadArtists(context, artistCounts);
    notifyListeners(1);
    loadAlbums(context, albumCounts);
    notifyListeners(2);
    loadPlaylists(context);
    notifyListeners(3);
    state = 1;
  }

  /**
   * Repeats the attach sequence on the stored application context, so it relies on attach having
   * run first to set appContext.
   */
  public void reload() {
    state = 0;
    Hashtable<Long, Integer> albumCounts = new Hashtable();
    Hashtable<Long, Integer> artistCounts = new Hashtable();
    loadSongs(appContext);
    notifyListeners(0);
    loadGenres(appContext);
    countAlbumsAndArtists(artistCounts, albumCounts);
    loadArtists(appContext, artistCounts);
    notifyListeners(1);
    loadAlbums(appContext, albumCounts);
    notifyListeners(2);
    loadPlaylists(appContext);
    notifyListeners(3);
    state = 1;
  }

@Override
    public TrackListChange<Song> getSongsByQueryPage(String id, int page) {
        TrackListChange<Song> listChange = new TrackListChange<Song>();
        listChange.setRequestId(id);
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Song>());
        } else {
            listChange.setResultList(getSongsByArtist(Long.valueOf(id)));
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Song> getSongsByArtist(String id, int page) {
        TrackListChange<Song> listChange = new TrackListChange<Song>();
        listChange.setRequestId(id);
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Song>());
        } else {
            listChange.setResultList(getPlaylistSongs(Long.valueOf(id)));
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Song> getSongsByAlbum(String id, int page) {
        TrackListChange<Song> listChange = new TrackListChange<Song>();
        listChange.setRequestId(id);
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Song>());
        } else {
            listChange.setResultList(getAlbumSongsOf(Long.valueOf(id)));
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Album> getAlbumsByArtist(String id, int page) {
        TrackListChange<Album> listChange = new TrackListChange<Album>();
        listChange.setRequestId(id);
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Album>());
        } else {
            listChange.setResultList(getAlbumsByArtist(Long.valueOf(id)));
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Song> getSongsByGenre(String s, int i) {
        TrackListChange<Song> bundle = new TrackListChange<Song>();
        bundle.setRequestId(s);

        List<Song> songList = searchSongs(s);
        if (songList != null) {
            bundle.setResultList(songList);
            bundle.setTotal(songList.size());
        }
        bundle.setStatus(0);

        return bundle;
    }

    @Override
    public TrackListChange<Artist> getArtistsByGenre(String s, int i) {
        TrackListChange<Artist> bundle = new TrackListChange<Artist>();
        bundle.setRequestId(s);

        List<Artist> artistList = searchArtists(s);
        if (artistList != null) {
            bundle.setResultList(artistList);
            bundle.setTotal(artistList.size());
        }
        bundle.setStatus(0);

        return bundle;
    }

    @Override
    public TrackListChange<Album> getAlbumsByGenre(String s, int i) {
        TrackListChange<Album> bundle = new TrackListChange<Album>();
        bundle.setRequestId(s);

        List<Album> albumList = searchAlbums(s);
        if (albumList != null) {
            bundle.setResultList(albumList);
            bundle.setTotal(albumList.size());
        }
        bundle.setStatus(0);

        return bundle;
    }

    @Override
    public TrackListChange<Playlist> getPlaylistsByGenre(String s, int i) {
        TrackListChange<Playlist> bundle = new TrackListChange<Playlist>();
        bundle.setRequestId(s);

        List<Playlist> playlistList = searchPlaylists(s);
        if (playlistList != null) {
            bundle.setResultList(playlistList);
            bundle.setTotal(playlistList.size());
        }
        bundle.setStatus(0);

        return bundle;
    }

    @Override
    public TrackListChange<Song> getSongsById(int localSource) {
        TrackListChange<Song> listChange = new TrackListChange<Song>();
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Song>());
        } else {
            listChange.setResultList(getSongs());
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Album> getAlbumsById(int localSource) {
        TrackListChange<Album> listChange = new TrackListChange<Album>();
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Album>());
        } else {
            listChange.setResultList(getAlbums());
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Artist> getArtistsById(int localSource) {
        TrackListChange<Artist> listChange = new TrackListChange<Artist>();
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Artist>());
        } else {
            listChange.setResultList(getArtists());
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Playlist> getPlaylistsById(int localSource) {
        TrackListChange<Playlist> listChange = new TrackListChange<Playlist>();
        listChange.setStatus(0);

        if (songs == null || songs.isEmpty()) {
            listChange.setResultList(new ArrayList<Playlist>());
        } else {
            listChange.setResultList(getPlaylists());
        }
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Song> getSongsByQuery(String id) {
        TrackListChange<Song> listChange = new TrackListChange<Song>();
        listChange.setStatus(0);

        List<Song> source = new ArrayList<Song>();
        if (songs != null && !songs.isEmpty()) {
            source.add(getSong(Long.parseLong(id)));
        }
        listChange.setResultList(source);
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Artist> getArtistsByQuery(String id) {
        TrackListChange<Artist> listChange = new TrackListChange<Artist>();
        listChange.setStatus(0);

        List<Artist> source = new ArrayList<Artist>();
        if (songs != null && !songs.isEmpty()) {
            source.add(getArtist(Long.parseLong(id)));
        }
        listChange.setResultList(source);
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Album> getAlbumsByQuery(String id) {
        TrackListChange<Album> listChange = new TrackListChange<Album>();
        listChange.setStatus(0);

        List<Album> source = new ArrayList<Album>();
        if (songs != null && !songs.isEmpty()) {
            source.add(getAlbum(Long.parseLong(id)));
        }
        listChange.setResultList(source);
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

    @Override
    public TrackListChange<Playlist> getPlaylistsByQuery(String id) {
        TrackListChange<Playlist> listChange = new TrackListChange<Playlist>();
        listChange.setStatus(0);

        List<Playlist> source = new ArrayList<Playlist>();
        if (songs != null && !songs.isEmpty()) {
            source.add(getPlaylist(Long.parseLong(id)));
        }
        listChange.setResultList(source);
        listChange.setTotal(listChange.getResultList().size());
        return listChange;
    }

  public List<GenreItem> getGenres() {
    // Returns a new copy so callers cannot change the cached list; with no genres it returns the
    // shared immutable empty list.
    return genres != null && !genres.isEmpty() ? new ArrayList(genres) : Collections.<GenreItem>emptyList();
  }

  public List<Song> getGenreSongs(long genreId) {
    List<Song> list = null;
    try{
      // The genre id is concatenated into the selection as a number, so only members of that genre
      // are read from its members URI.
      String where = MediaStore.Audio.Genres.Members.GENRE_ID + "=" + genreId;
      Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
      Cursor cursor = appContext.getContentResolver().query(contentUri, GENRE_MEMBER_PROJECTION, where, null, null);
      if(cursor == null) {
        list = Collections.emptyList();
      } else {
        // Member audio ids are collected in cursor order and then resolved through the song cache,
        // so only songs that passed the loadSongs filter can appear.
        List<Long> idList = new ArrayList(cursor.getCount());
        while(cursor.moveToNext())
          idList.add(cursor.getLong(0));
        cursor.close();
        list = songs.getByIds(idList);
      }
    } catch (SQLiteException e) {
      list = Collections.emptyList();
    }
    return list;
  }

  public Uri createPlaylist(String name) {
    // A null or empty name throws IllegalArgumentException before any ContentResolver call. The
    // returned URI is whatever insert gives back, and the callers below treat null as failure.
    if(TextUtils.isEmpty(name))
      throw new IllegalArgumentException("Playlist name must not be empty.");
    ContentResolver resolver = appContext.getContentResolver();
    ContentValues values = new ContentValues(1);
    values.put(MediaStore.Audio.Playlists.NAME, name);
    return resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
  }

    @Override
    public boolean acceptSong(String name, Song song) {
        if(TextUtils.isEmpty(name))
            throw new IllegalArgumentException("Playlist name must not be empty.");
        long id = Long.parseLong(song.getName());
        ContentResolver resolver = appContext.getContentResolver();
        ContentValues values = new ContentValues(1);
        Uri playlistUri = createPlaylist(name);
        if(playlistUri == null)
            return false;
        Cursor cursor = resolver.query(playlistUri, PLAYLIST_PROJECTION, null, null, null);
        if(cursor == null || !cursor.moveToFirst())
            return false;
        PlaylistItem playlist = new PlaylistItem();
        playlist.loadFromCursor(cursor, true);
        cursor.close();
        // Adds the new playlist to the cache so getPlaylists sees it without a reload.
        playlists.add(playlist);
        insertPlaylistMember(resolver, playlist.getMediaId(), id, 1);
        return true;
    }

    @Override
    public boolean acceptSongs(String name, List<Song> songs) {
        if(TextUtils.isEmpty(name))
            throw new IllegalArgumentException("Playlist name must not be empty.");

        List<Long> ids = new ArrayList<Long>();
        for (Song song : songs) {
            ids.add(Long.parseLong(song.getName()));
        }

        ContentResolver resolver = appContext.getContentResolver();
        ContentValues values = new ContentValues(1);
        Uri playlistUri = createPlaylist(name);
        if(playlistUri == null)
            return false;
        Cursor cursor = resolver.query(playlistUri, PLAYLIST_PROJECTION, null, null, null);
        if(cursor == null || !cursor.moveToFirst())
            return false;
        PlaylistItem playlist = new PlaylistItem();
        playlist.loadFromCursor(cursor, true);
        cursor.close();
        this.playlists.add(playlist);
        bulkInsertPlaylistMembers(resolver, playlist.getMediaId(), ids, 1);
        return true;
    }

    /**
     * name is a playlist id in string form; it is the _ID selection argument and the cache key.
     * The cached item is renamed only when the provider reports at least one updated row.
     */
    public boolean renamePlaylist(String name, String newName) {
        if(TextUtils.isEmpty(newName))
            throw new IllegalArgumentException("New playlist name must not be null.");
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Audio.Playlists.NAME, newName);
        int count = appContext.getContentResolver().update(MediaStore.Audio.Playlists.getContentUri("external"), values, MediaStore.Audio.Playlists._ID + " = ?", new String[]{name});
        if(count > 0) {
            playlists.get(Long.valueOf(name)).setName(newName);
            return true;
        }
        return false;
    }

    @Override
    public boolean rejectSong(String name, Song song) {
        boolean result = false;
        ContentResolver resolver = appContext.getContentResolver();
        // Sorting by PLAY_ORDER descending puts the largest order in the first row, so reading
        // only that row is enough.
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(name)), new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        int newOrderIndex = 0;
        if (cursor != null && cursor.moveToFirst()) {
            newOrderIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        Uri playlistItemUri = insertPlaylistMember(resolver, Long.parseLong(name), Long.parseLong(song.getName()), newOrderIndex + 1);
        if(playlistItemUri != null)
            result = true;
        return result;
    }

    @Override
    public boolean rejectSongs(String name, List<Song> songs) {
        boolean result = false;
        ContentResolver resolver = appContext.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(name)), new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        int newOrderIndex = 0;
        if (cursor != null && cursor.moveToFirst()) {
            newOrderIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        List<Long> ids = new ArrayList<Long>();
        for (Song song : songs) {
            ids.add(Long.parseLong(song.getName()));
        }
        if (ids != null) {
            int numberOfRejectedSongs = bulkInsertPlaylistMembers(resolver, Long.parseLong(name), ids, newOrderIndex + 1);
            if (numberOfRejectedSongs == ids.size())
                result = true;
        }
        return result;
    }

    @Override
    public boolean isExcluded(String name) {
        int count = appContext.getContentResolver().delete(Uri.withAppendedPath(MediaStore.Audio.Playlists.getContentUri("external"), String.valueOf(name)), null, null);
        if(count > 0) {
            playlists.remove(Long.parseLong(name));
            return true;
        }
        return false;
    }

    /**
     * Moves a member from one position to another using the framework's MediaStore moveItem
     * helper; the playlist cache is not touched.
     */
    public void movePlaylistItem(String name, int from, int to){
        ContentResolver resolver = appContext.getContentResolver();
        MediaStore.Audio.Playlists.Members.moveItem(resolver, Long.parseLong(name), from, to);
    }

    public boolean removeFromPlaylist(String name, Song song){
        ContentResolver resolver = appContext.getContentResolver();
        // The selection matches on AUDIO_ID, so every member row for that song is removed,
        // including duplicates. It returns true if at least one row went.
        int count = resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(name)),MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + Long.parseLong(song.getName()), null);
        return (count > 0);
    }

  /**
   * Inserts one member row into the external volume's members table for playlistId and returns the
   * provider's URI for it.
   */
  private Uri insertPlaylistMember(ContentResolver resolver, long playlistId, long trackId, int trackIndex) {
    Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    ContentValues values = new ContentValues(2);
    values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, trackId);
    values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, trackIndex);
    return resolver.insert(playlistUri, values);
  }

  /**
   * Builds one ContentValues per id with consecutive play orders starting at trackIndex, so ids
   * [a, b, c] with trackIndex 5 get orders 5, 6 and 7. It returns the provider's inserted-row
   * count; an empty list sends an empty array.
   */
  private int bulkInsertPlaylistMembers(ContentResolver resolver, long playlistId, List<Long> trackIds, int trackIndex) {
    int playlistItemCount = trackIds.size();
    Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    ContentValues[] elements = new ContentValues[playlistItemCount];
    ContentValues values;
    for (int i = 0; i < playlistItemCount; i++) {
      values = new ContentValues(2);
      values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, trackIds.get(i));
      values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, trackIndex + i);
      elements[i] = values;
    }
    return resolver.bulkInsert(playlistUri, elements);
  }

  // Posts the loading step to every registered callback on the main thread.
  private void notifyListeners(int type) {
    for (SourceCallback cb : callbacks) {
      mainHandler.post(new TypedFetchTask(this, type, cb));
    }
  }

  // Counts the loaded songs per artist id and per album id.
  private void countAlbumsAndArtists(Hashtable<Long, Integer> artists, Hashtable<Long, Integer> albums) {
    if(songs != null) {
      for (MusicItem song : songs.<MusicItem>toList()) {
        Long album = song.getAlbumId();
        Long artist = song.getArtistId();
        if(album != null) {
          // Counts songs per id: with three songs on album 7 and one on album 9 the table ends as
          // {7=3, 9=1}. Songs with a null album or artist id are not counted.
          albums.put(album, albums.containsKey(album)?albums.get(album).intValue() + 1:1);
        }

        if(artist != null) {
          artists.put(artist, artists.containsKey(artist)?artists.get(artist).intValue() + 1:1);
        }
      }
    }

  }


  private void loadGenres(Context context) {
    if(genres == null)
      genres = new ArrayList();
    else
      genres.clear();

    try {
      // Genres are read sorted by name; each cursor row becomes one GenreItem.
      Cursor genreCursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, GENRE_PROJECTION, null, null, MediaStore.Audio.Genres.NAME);
      if(genreCursor != null) {
        while(genreCursor.moveToNext()) {
          GenreItem e = new GenreItem(genreCursor);
          genres.add(e);
        }
        genreCursor.close();
      }
    } catch(SecurityException e) {
      // Without storage read permission the genre list is left empty, since it was cleared above,
      // and loading continues.
      Log.e("LocalSource", "initGenres() permission denial, requires android.permission.READ_EXTERNAL_STORAGE", e);
    }
  }

  private void loadSongs(Context context) {
    // Selection arguments: is_music must not be 0 and duration must exceed 5000, which in
    // MediaStore milliseconds drops tracks of five seconds or less. Results are ordered by
    // title_key.
    String[] args = new String[]{"0", "5000"};
    if(songs == null)
      songs = new EntityCursorCache();
    else
      songs.clear();
    songs.loadFromQuery(context, MusicItem.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION, "is_music!=? AND duration>?", args, "title_key ASC", null);
  }

  private void loadArtists(Context context, Hashtable<Long, Integer> counts) {
    if(artists == null)
      artists = new EntityCursorCache();
    else
      artists.clear();
    // The per-artist song counts are passed to the cache load, so countAlbumsAndArtists must run
    // before this.
    artists.loadFromQuery(context, ArtistItem.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ARTIST_PROJECTION, null, null, "artist_key ASC", counts);
  }

  private void loadAlbums(Context context, Hashtable<Long, Integer> counts) {
    if(albums == null)
      albums = new EntityCursorCache();
    else
      albums.clear();
    albums.loadFromQuery(context, AlbumItem.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_PROJECTION, null, null, "album_key ASC", counts);
  }

  /**
   * Playlists are loaded from the playlists table ordered by name, with no counts.
   */
  private void loadPlaylists(Context context) {
    if(playlists == null)
      playlists = new EntityCursorCache();
    else
      playlists.clear();
    playlists.loadFromQuery(context, PlaylistItem.class, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, PLAYLIST_PROJECTION, null, null, "name ASC", null);
  }

  final List<Song> getSongs() {
    return songs != null?songs.toList():new ArrayList();
  }

  public List<Song> getSongsByArtist(Long artistId) {
    return querySongs(appContext, artistId, MediaStore.Audio.Media.ARTIST_ID);
  }

  /**
   * Despite the parameter name, the ids come from MediaStoreQueries.getAlbumSongIds and are
   * resolved through the song cache.
   */
  public List<Song> getPlaylistSongs(Long albumId) {
    long[] result = MediaStoreQueries.getAlbumSongIds(appContext, albumId.longValue());
    List<Long> ids = new ArrayList(result.length);
    for (long r : result) {
      ids.add(r);
    }

    return songs.getByIds(ids);

  }

  public List<Song> getAlbumSongsOf(Long id) {
    return getAlbumSongs(id);
  }

  /**
   * Filters media rows where column by equals id, is_music is not 0 and duration exceeds 10000,
   * ordered by track number. The id list is resolved by the song cache's queryList.
   */
  private <U> List<U> querySongs(Context context, Long id, String by) {
    if (songs == null)
      return new ArrayList<U>();
    String[] args = new String[]{String.valueOf(id), "0", "10000"};
    return songs.queryList(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, by + "=? AND " + "is_music!=? AND duration>?", args, MediaStore.Audio.Media.TRACK);
  }

  /**
   * Despite its name, this reads ids from MediaStoreQueries.getPlaylistSongIds and maps them
   * through the song cache, returning an empty list if songs never loaded.
   */
  public List<Song> getAlbumSongs(Long playlistId) {
    if (songs == null)
      return new ArrayList<Song>();
    long[] songsIds = MediaStoreQueries.getPlaylistSongIds(appContext, playlistId);
    ArrayList<Long> ids = new ArrayList<Long>(songsIds.length);
    for (long songId : songsIds)
      ids.add(songId);
    return songs.getByIds(ids);

  }

  public List<Album> getAlbumsByArtist(Long id) {
    if(songs == null)
      return new ArrayList();
    String[] args = new String[]{String.valueOf(id)};
    // LIKE without wildcards here matches the artist id exactly. One album id row comes back per
    // matching song, and the ids are then resolved through the album cache.
    List<Long> ids = SearchUtils.queryIds(appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, MediaStore.Audio.Media.ARTIST_ID + " LIKE ? ", args, MediaStore.Audio.Media.TITLE_KEY + " ASC");
    return albums != null?albums.getByIds(ids):new ArrayList();
  }

  public List<Song> searchSongs(String query) {
    // The query is wrapped in % for title, artist and album matching, so any % or _ typed by the
    // user also act as LIKE wildcards. The last two arguments apply the music and 10000 ms
    // duration filter.
    String[] args = new String[]{"%" + query + "%", "%" + query + "%", "%" + query + "%", "0", "10000"};
    List<Long> ids = SearchUtils.queryIds(appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID_PROJECTION, "( " + MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ? OR " + MediaStore.Audio.Media.ALBUM + " LIKE ? ) AND is_music!=? AND duration>?", args, MediaStore.Audio.Media.TITLE_KEY + " ASC");
    List searchResult;
    if(songs != null) {
      searchResult = songs.getByIds(ids);
      // The provider's title_key order is replaced by TitleComparator, which receives the query
      // string.
      Collections.sort(searchResult, new TitleComparator(this,query));
    } else {
      searchResult = new ArrayList();
    }

    return searchResult;
  }

  public List<Artist> searchArtists(String query) {
    String[] args = new String[]{"%" + query + "%"};
    // Matches artist names containing the query, then re-sorts the cached artists with
    // TrackComparator.
    List<Long> ids = SearchUtils.queryIds(appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ARTIST_ID_PROJECTION, MediaStore.Audio.Media.ARTIST + " LIKE ?", args, MediaStore.Audio.Media.TITLE_KEY + " ASC");
    List searchResult;
    if(artists != null) {
      searchResult = artists.getByIds(ids);
      Collections.sort(searchResult, new TrackComparator(this,query));
    } else {
      searchResult = new ArrayList();
    }
    return searchResult;
  }

  public List<Album> searchAlbums(String query) {
    String[] args = new String[]{"%" + query + "%"};
    // Matches album names containing the query, then re-sorts the cached albums with
    // AlbumComparator.
    List<Long> ids = SearchUtils.queryIds(appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ALBUM_ID_PROJECTION, MediaStore.Audio.Media.ALBUM + " LIKE ?", args, MediaStore.Audio.Media.TITLE_KEY + " ASC");
    List searchResult;
    if(albums != null) {
      searchResult = albums.getByIds(ids);
      Collections.sort(searchResult, new AlbumComparator(this,query));
    } else {
      searchResult = new ArrayList();
    }

    return searchResult;
  }

  public List<Playlist> searchPlaylists(String query) {
    String[] args = new String[]{"%" + query + "%"};
    // Searches playlist names directly in the playlists table, then re-sorts the cached playlists
    // with PlaylistComparator.
    List<Long> ids = SearchUtils.queryIds(appContext, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, PLAYLIST_ID_PROJECTION, MediaStore.Audio.Playlists.NAME + " LIKE ?", args, MediaStore.Audio.Playlists.NAME + " ASC");
    List searchResult;
    if(playlists != null) {
      searchResult = playlists.getByIds(ids);
      Collections.sort(searchResult, new PlaylistComparator(this,query));
    } else {
      searchResult = new ArrayList();
    }
    return searchResult;
  }

  public int getState() {
    return state;
  }

  public List<Artist> getArtists() {
    return artists != null?artists.toList():new ArrayList();
  }

  private ArtistItem getArtist(long id) {
    return artists.get(Long.valueOf(id));
  }

  public List<Album> getAlbums() {
    return albums != null?albums.toList():new ArrayList();
  }

  private AlbumItem getAlbum(long id) {
    return albums.get(Long.valueOf(id));
  }

  public List<Playlist> getPlaylists() {
    return playlists != null?playlists.toList():new ArrayList();
  }

  private Playlist getPlaylist(long id) {
    return playlists.get(Long.valueOf(id));
  }

  private Song getSong(long id) {
    return songs.get(Long.valueOf(id));
  }

  /**
   * Passes its argument to getAlbumsByArtist and returns the cover URI string of the first album
   * found, requesting size 0 by 0, or null when the list is empty.
   */
  public String getArtistCover(long albumId) {
    List<Album> albumContent = getAlbumsByArtist(Long.valueOf(albumId));
    String albumName = null;
    if (albumContent != null && !albumContent.isEmpty())
      albumName = albumContent.get(0).getCoverUri(0, 0);
    return albumName;
  }
}
