package com.belberio.equalizerplus.fragments;

import com.media.model.Artist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Receives callbacks for loading all artists from a MusicSource without a preceeding query parameter.
 */
/* package */ class ArtistPageCallback extends SourceCallback {

    /**
     * Used only when searchParameter is null. It forwards every update without checking the query.
     */
    final ArtistListFragment fragment;

    ArtistPageCallback(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArtistsUpdated(TrackListChange<Artist> update) {
        fragment.onArtistsLoaded(update);
    }
}
