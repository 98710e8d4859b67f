/*
 * Applies a drag-and-drop move in the playlist screen to the stored playlist, passing the old and
 * new positions unchanged.
 */
package com.belberio.equalizerplus.activities;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;

class PlaylistItemMoveListener implements com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener {
    final PlaylistActivity activity;

    PlaylistItemMoveListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        // The source registered under 0 must be a LocalMediaSource, or the cast throws.
        LocalMediaSource playlistManipulator =
                (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        // The positions must index the playlist in the same order the source keeps it.
        playlistManipulator.movePlaylistItem(activity.playlistId, originalPosition, newPosition);
    }
}
