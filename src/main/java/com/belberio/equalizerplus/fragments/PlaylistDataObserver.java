/*
 * Reloads a PlaylistListFragment when a playlist deletion is received: the adapter is emptied, a
 * request is built from the fragment's current offset and the result goes through the fragment's
 * onPlaylistsLoaded.
 */
package com.belberio.equalizerplus.fragments;

import com.belberio.equalizerplus.dialogs.DeletePlaylistDialogReceiver;
import com.media.model.Playlist;
import com.media.source.TrackListChange;

/**
 * Reloads the playlists when one is deleted.
 */
class PlaylistDataObserver extends DeletePlaylistDialogReceiver {


    /**
     * The playlist fragment.
     */
    private final PlaylistListFragment playlistFragment;

    /**
     * @param playlistListFragment the library fragment
     */
    PlaylistDataObserver(PlaylistListFragment playlistListFragment) {
        playlistFragment = playlistListFragment;
    }

    @Override
    protected void onPlaylistDeleted(long playlistId) {
        // Clearing first leaves adapter.getCount() at zero, so if hasMore is set,
        // onPlaylistsLoaded appends the whole returned list.
        playlistFragment.adapter.clear();
        final TrackListChange<Playlist> number = playlistFragment.createLoadRequest();
        playlistFragment.onPlaylistsLoaded(number);
    }
}
