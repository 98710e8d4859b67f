/*
 * Reloads a PlaylistListFragment when a playlist creation is received, in the same way as a
 * deletion: the adapter is emptied and a fresh request goes through onPlaylistsLoaded.
 */
package com.belberio.equalizerplus.fragments;

import com.belberio.equalizerplus.dialog.CreatePlaylistDialogReceiver;
import com.media.model.Playlist;
import com.media.source.TrackListChange;

/**
 * Reloads the playlists when one is created.
 */
class PlaylistUpdateObserver extends CreatePlaylistDialogReceiver {
    /**
     * The playlist fragment.
     */
    private final PlaylistListFragment playlistFragment;

    /**
     * @param playlistListFragment the library fragment
     */
    PlaylistUpdateObserver(PlaylistListFragment playlistListFragment) {
        playlistFragment = playlistListFragment;
    }

    @Override
    protected void onPlaylistCreated() {
        // With the adapter empty, the append path of onPlaylistsLoaded adds the whole returned
        // list from index zero.
        playlistFragment.adapter.clear();
        TrackListChange<Playlist> list = playlistFragment.createLoadRequest();
        playlistFragment.onPlaylistsLoaded(list);
    }
}
