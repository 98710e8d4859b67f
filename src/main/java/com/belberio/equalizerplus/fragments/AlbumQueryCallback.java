package com.belberio.equalizerplus.fragments;

import com.media.model.Album;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Receives callbacks for loading albums from a MusicSource with a preceeding query parameter.
 */
/* package */ class AlbumQueryCallback extends SourceCallback {

    final AlbumListFragment fragment;

    /**
     * Used only when searchParameter is non-null. Results whose query differs are dropped.
     */
    AlbumQueryCallback(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumsFetched(TrackListChange<Album> update) {
        // Only results for the fragment's current search are applied.
        if (update.getQuery().equals(fragment.searchParameter)) {
            fragment.onAlbumsLoaded(update);
        }
    }
}
