package com.belberio.equalizerplus.fragments;

import com.media.model.Song;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Callback implementation that receives callbacks to find an album by given name and creates a
 * list of all its tracks.
 */
/* package */ class AlbumSearchCallback extends SourceCallback {

    /**
     * Owned by the fragment. Updates reach it only when their query equals the fragment's
     * searchParameter.
     */
    final TrackListFragment fragment;

    AlbumSearchCallback(TrackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongsFetched(TrackListChange<Song> update) {
        // Drops results for any query other than the current one.
        if (update.getQuery().equals(fragment.searchParameter)) {
            fragment.onTracksLoaded(update);
        }
    }
}
