package com.belberio.equalizerplus.activities;

import com.mediasource.sdk.core.callbacks.PagedResult;
import com.media.source.SourceCallback;
import com.mediasource.sdk.core.models.Track;

class AlbumLoaderCallback extends SourceCallback {
    final AlbumActivity activity;

    AlbumLoaderCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Only track results are forwarded. Unlike the artist callback, no further page is requested
     * here.
     */
    @Override
    public void onTracksResult(PagedResult<Track> change) {
        activity.onTracksLoaded(change);
    }
}
