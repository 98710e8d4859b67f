/*
 * Applies a playlist rename to the rows a PlaylistListFragment already holds, without reloading
 * from the source.
 */
package com.belberio.equalizerplus.fragments;

import com.belberio.android.sdk.media.model.PlaylistItem;
import com.belberio.equalizerplus.dialog.EditPlaylistNameDialogReceiver;
import com.media.model.Playlist;

/**
 * Listen for names.
 */
class PlaylistRenameObserver extends EditPlaylistNameDialogReceiver {
    /**
     * the library fragment.
     */
    private final PlaylistListFragment playlistFragment;

    /**
     * @param playlistListFragment the library fragment
     */
    PlaylistRenameObserver(PlaylistListFragment playlistListFragment) {
        playlistFragment = playlistListFragment;
    }

    @Override
    protected void onPlaylistNameEdited(String oldName, String newName) {
        final int len = playlistFragment.adapter.getCount();
        // The rows are scanned in order and only the first PlaylistItem whose name equals oldName
        // is renamed. The adapter is then notified and the scan stops. Rows of other Playlist
        // types are never renamed, and when nothing matches, nothing changes.
        for (int i = 0; i < len; i++) {
            final Playlist playlist = playlistFragment.adapter.getPlaylist(i);
            if (playlist instanceof PlaylistItem &&
                    playlist.getName().equals(oldName)) {
                // hit!
                ((PlaylistItem) playlist).setName(newName);
                playlistFragment.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
