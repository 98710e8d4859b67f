/*
 * Passes every song result the source reports through onSongsSearched to the fragment's
 * onTracksLoaded, with no query filter. This is the callback a TrackListFragment uses when it has
 * no search string.
 */
package com.belberio.equalizerplus.fragments;

import com.media.model.Song;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Load the tracks.
 */
class TrackLoadCallback extends SourceCallback {
    /**
     * Library entity.
     */
    final TrackListFragment trackFragment;

    /**
     * @param trackFragment the fragment
     */
    TrackLoadCallback(TrackListFragment trackFragment) {
        this.trackFragment = trackFragment;
    }

    @Override
    public void onSongsSearched(TrackListChange<Song> list) {
        trackFragment.onTracksLoaded(list);
    }
}
