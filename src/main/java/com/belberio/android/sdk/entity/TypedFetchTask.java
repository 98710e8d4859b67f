/*
 * Runnable that reads one kind of list from a LocalMediaSource and hands it, wrapped in a
 * TrackListChange, to a SourceCallback. type selects the pair: 0 sends songs to onSongsSearched, 1
 * sends artists to onArtistsUpdated, 2 sends albums to onAlbumsUpdated, and 3 sends playlists to
 * onPlaylistsFetched.
 */
package com.belberio.android.sdk.entity;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

class TypedFetchTask implements Runnable {

    final LocalMediaSource owner;
    final int type;
    final SourceCallback uploader;

    TypedFetchTask(LocalMediaSource owner, int type, SourceCallback uploader) {
        this.owner = owner;
        this.type = type;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // Any other type value matches no case, so run returns without calling the callback.
        switch(type) {
            case 0: {
                // This case uses the raw TrackListChange type, so the song list is not
                // type-checked at compile time.
                final TrackListChange change = new TrackListChange();
                change.setItems(owner.getSongs());
                uploader.onSongsSearched(change);
                break;
            }
            case 1: {
                final TrackListChange <Artist> change = new TrackListChange <Artist> ();
                change.setItems(owner.getArtists());
                uploader.onArtistsUpdated(change);
                break;
            }
            case 2: {
                final TrackListChange <Album> change = new TrackListChange <Album> ();
                change.setItems(owner.getAlbums());
                uploader.onAlbumsUpdated(change);
                break;
            }
            case 3: {
                final TrackListChange <Playlist> change = new TrackListChange <Playlist> ();
                change.setItems(owner.getPlaylists());
                uploader.onPlaylistsFetched(change);
                break;
            }
        }
    }
}
