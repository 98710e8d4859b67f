/*
 * Abstract music source. Each subclass is identified by a fixed source id, keeps a list of
 * SourceCallback listeners and implements lookups by id, query, artist, album, page and genre,
 * each returning a TrackListChange. The base class itself only holds the id and manages the
 * callback list. attach binds a source to a Context, and isReady reports true unless a subclass
 * overrides it.
 */
package com.media.source;

import android.content.Context;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Define and abstract source of music / media.
 */
public abstract class MusicSource {
    protected final int sourceId;
    protected boolean attached = false;

    /**
     * Public and mutable, so callers can also change it directly, outside the null and duplicate
     * checks of addCallback.
     */
    public List<SourceCallback> callbacks;

    /**
     * This must be unique for each source you want to register
     */
    public MusicSource(int sourceId) {
        this.sourceId = sourceId;
        callbacks = new ArrayList<SourceCallback>();
    }

    public int getSourceId() {
        return sourceId;
    }

    /**
     * @return boolean - true if the media source is ready for use.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Ignores null and any callback already present, compared with equals, so each callback is
     * held once.
     */
    public void addCallback(SourceCallback callback) {
        if (callback != null) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Null or absent callbacks are ignored; List.remove(Object) drops the first equal entry.
     */
    public void removeCallback(SourceCallback callback) {
        if (callback != null) {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);

            }
        }
    }

    /**
     * Attach the music source to the given context.
     */
    public abstract void attach(final Context context);

    /**
     * Each lookup returns a TrackListChange that carries the matching items in its item list.
     */
    public abstract TrackListChange<Song> getSongsById(final int id);

    public abstract TrackListChange<Album> getAlbumsById(final int id);

    public abstract TrackListChange<Artist> getArtistsById(final int id);

    public abstract TrackListChange<Playlist> getPlaylistsById(final int id);

    public abstract TrackListChange<Song> getSongsByQuery(final String search);

    public abstract TrackListChange<Artist> getArtistsByQuery(final String search);

    public abstract TrackListChange<Album> getAlbumsByQuery(final String search);

    public abstract TrackListChange<Playlist> getPlaylistsByQuery(final String search);

    public abstract TrackListChange<Song> getSongsByArtist(final String search, final int id);

    public abstract TrackListChange<Song> getSongsByAlbum(final String search, final int id);

    public abstract TrackListChange<Album> getAlbumsByArtist(final String search, final int id);

    public abstract TrackListChange<Song> getSongsByQueryPage(final String search, final int page);

    public abstract TrackListChange<Song> getSongsByGenre(final String genre, final int codeGenre);

    public abstract TrackListChange<Artist> getArtistsByGenre(final String genre, final int codeGenre);

    public abstract TrackListChange<Album> getAlbumsByGenre(final String genre, final int codeGenre);

    public abstract TrackListChange<Playlist> getPlaylistsByGenre(final String genre, final int codeGenre);

}
