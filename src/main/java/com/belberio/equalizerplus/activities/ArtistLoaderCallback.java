package com.belberio.equalizerplus.activities;

import com.mediasource.sdk.core.callbacks.PagedResult;
import com.media.source.SourceCallback;
import com.media.model.Album;
import com.mediasource.sdk.core.models.Track;

class ArtistLoaderCallback extends SourceCallback {
    final ArtistActivity activity;

    ArtistLoaderCallback(ArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumsResult(PagedResult<Album> change) {
        activity.onAlbumsLoaded(change);
    }

    @Override
    public void onTracksResult(PagedResult<Track> change) {
        activity.trackAdapter.addResult(change);
        activity.trackAdapter.notifyDataSetChanged();
        // request the next page while not all the tracks are loaded
        if(change.getTotal()>change.getResultList().size())
            activity.musicSource.loadArtistTracks(change.getRequestId(), change.getResultList().size());
    }

}
