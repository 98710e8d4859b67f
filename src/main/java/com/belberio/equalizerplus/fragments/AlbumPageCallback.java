package com.belberio.equalizerplus.fragments;

import com.media.model.Album;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Receives callbacks for loading all albums from a MusicSource without a preceeding query parameter.
 */
/* package */ class AlbumPageCallback extends SourceCallback {

    /**
     * Used only when searchParameter is null. It forwards every update without checking the query.
     */
    final AlbumListFragment fragment;

    AlbumPageCallback(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumsUpdated(TrackListChange<Album> update) {
        fragment.onAlbumsLoaded(update);
    }
}
