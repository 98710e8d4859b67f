/*
 * Bridges one MusicSource to the SearchActivity's result views. Each fetch callback forwards its
 * page of songs, artists, albums or playlists to the matching view, tagged with this source's id.
 * register and unregister add and remove the listener on the source, so pages only arrive between
 * those two calls.
 */
package com.belberio.equalizerplus.activities;

import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

class MusicSourceListener extends SourceCallback {
    
    final SearchActivity activity;
    
    private final MusicSource musicSource;
    
    MusicSourceListener(SearchActivity activity, MusicSource musicSource) {
        this.activity = activity;
        
        // Only the source is checked. A null activity is accepted here and would fail only when a
        // callback touches its views.
        if (musicSource == null) {
            throw new IllegalArgumentException("Music source can't be null.");
        }
        
        this.musicSource = musicSource;
    }
    
    @Override
    public void onSongsFetched(TrackListChange<Song> trackListChange) {
        // The four callbacks share one pattern: the source id travels with the change into addPage
        // of the view for that content kind.
        activity.tracksView.addPage(musicSource.getSourceId(), trackListChange);
    }
    
    @Override
    public void onArtistsLoaded(TrackListChange<Artist> trackListChange) {
        activity.artistsView.addPage(musicSource.getSourceId(), trackListChange);
    }
    
    @Override
    public void onAlbumsFetched(TrackListChange<Album> trackListChange) {
        activity.albumsView.addPage(musicSource.getSourceId(), trackListChange);
    }
    
    @Override
    public void onPlaylistsLoaded(TrackListChange<Playlist> trackListChange) {
        activity.playlistsView.addPage(musicSource.getSourceId(), trackListChange);
    }
    
    public void register() {
        musicSource.addCallback(this);
    }
    
    public void unregister() {
        musicSource.removeCallback(this);
    }
    
    public MusicSource getMusicSource() {
        return musicSource;
    }
}
