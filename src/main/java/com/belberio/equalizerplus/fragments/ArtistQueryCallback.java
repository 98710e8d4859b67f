package com.belberio.equalizerplus.fragments;

import com.media.model.Artist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Receives callbacks for loading artists from a MusicSource with a preceding query parameter.
 */
/* package */ class ArtistQueryCallback extends SourceCallback {

    final ArtistListFragment fragment;

    /**
     * Used only when searchParameter is non-null. Results whose query differs are dropped.
     */
    ArtistQueryCallback(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArtistsLoaded(TrackListChange<Artist> update) {
        // Only results for the fragment's current search are applied.
        if (update.getQuery().equals(fragment.searchParameter)) {
            fragment.onArtistsLoaded(update);
        }
    }
}
