/*
 * Passes loaded playlists on to a PlaylistListFragment in search mode, but only when the result's
 * query equals the fragment's searchParameter.
 */
package com.belberio.equalizerplus.fragments;

import com.media.model.Playlist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Load the playlists matching the search parameter.
 */
class PlaylistIdLoadCallback extends SourceCallback {
    /**
     * Library entity.
     */
    private final PlaylistListFragment playlistFragment;

    /**
     * @param playlistListFragment the fragment
     */
    PlaylistIdLoadCallback(PlaylistListFragment playlistListFragment) {
        playlistFragment = playlistListFragment;
    }

    @Override
    public void onPlaylistsLoaded(TrackListChange<Playlist> list) {
        // Results for any other query are dropped, so a response to an older or different search
        // cannot fill this list.
        if (list.getQuery().equals(playlistFragment.searchParameter)) {
            playlistFragment.onPlaylistsLoaded(list);
        }
    }
}
