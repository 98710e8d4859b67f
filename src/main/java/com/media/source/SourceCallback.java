/*
 * Listener base with one empty method per kind of result: loaded, searched, fetched, updated,
 * changed or removed lists of songs, albums, artists or playlists, each delivered as a
 * TrackListChange. Every default does nothing, so subclasses override only the events they handle.
 * MusicSource keeps instances of it in its callbacks list.
 */
package com.media.source;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;

public class SourceCallback {

    public void onPlaylistsLoaded(TrackListChange<Playlist> changes) {
    }

    public void onAlbumsLoaded(TrackListChange<Album> changes) {
    }

    public void onArtistsLoaded(TrackListChange<Artist> changes) {
    }

    public void onSongsLoaded(TrackListChange<Song> changes) {
    }

    public void onSongsSearched(TrackListChange<Song> changes) {
    }

    public void onAlbumsSearched(TrackListChange<Album> changes) {
    }

    public void onArtistsSearched(TrackListChange<Artist> changes) {
    }

    public void onPlaylistsSearched(TrackListChange<Playlist> changes) {
    }

    public void onSongsFetched(TrackListChange<Song> changes) {
    }

    public void onAlbumsFetched(TrackListChange<Album> changes) {
    }

    public void onPlaylistsFetched(TrackListChange<Playlist> changes) {
    }

    public void onSongsUpdated(TrackListChange<Song> changes) {
    }

    public void onAlbumsUpdated(TrackListChange<Album> changes) {
    }

    public void onArtistsUpdated(TrackListChange<Artist> changes) {
    }

    public void onSongsChanged(TrackListChange<Song> changes) {
    }

    public void onSongsRemoved(TrackListChange<Song> changes) {
    }
}
