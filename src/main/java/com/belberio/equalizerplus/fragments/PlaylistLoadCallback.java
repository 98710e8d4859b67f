/*
 * Passes every playlist result the source reports through onPlaylistsFetched to the fragment's
 * onPlaylistsLoaded, with no query filter. This is the callback used when the fragment has no
 * search string.
 */
package com.belberio.equalizerplus.fragments;

import com.media.model.Playlist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Load the playlists.
 */
class PlaylistLoadCallback extends SourceCallback {
    /**
     * Library entity.
     */
    final PlaylistListFragment playlistFragment;

    /**
     * @param playlistFragment the fragment
     */
    PlaylistLoadCallback(PlaylistListFragment playlistFragment) {
        this.playlistFragment = playlistFragment;
    }

    @Override
    public void onPlaylistsFetched(TrackListChange<Playlist> list) {
        playlistFragment.onPlaylistsLoaded(list);
    }


}
