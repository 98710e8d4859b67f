/*
 * Pairs an album with its list of songs, storing the given list reference as is, for passing to
 * AlbumTrackAdapter.addAlbum.
 */
package com.belberio.equalizerplus.adapters;

import com.media.model.Album;
import com.media.model.Song;

import java.util.List;

/**
 * A bean containing album and related tracks
 */
public class AlbumTracks {

    protected Album album;
    protected List<Song> tracks;

    public AlbumTracks(Album album, List<Song> tracks) {
        this.album = album;
        this.tracks = tracks;
    }

    public Album getAlbum() {
        return album;
    }

    public List<Song> getTracks() {
        return tracks;
    }
}
