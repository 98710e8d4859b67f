package com.media.source.filter;

import com.media.model.Song;

import java.util.List;

/**
 * Playlists are addressed by name, not id. Each accept or reject method reports its outcome as a
 * boolean.
 */
public interface PlaylistEditor {
    /**
     * Reject (exclude) a song from the playlist.
     */
    public boolean rejectSong(String playlistName, Song song);

    /**
     * Reject (exclude) songs from the playlist.
     */
    public boolean rejectSongs(String playlistName, List<Song> songs);

    /**
     * Accept (include) a song in the playlist.
     */
    public boolean acceptSong(String playlistName, Song song);

    /**
     * Accept (include) songs in the playlist.
     */
    public boolean acceptSongs(String playlistName, List<Song> songs);

    boolean isExcluded(String playlistName);
}
