package com.belberio.equalizerplus.activities;

import com.mediasource.sdk.core.callbacks.PagedResult;
import com.media.source.SourceCallback;
import com.mediasource.sdk.core.models.Track;

class PlaylistLoaderCallback extends SourceCallback {
    final PlaylistActivity activity;

    PlaylistLoaderCallback(PlaylistActivity activity) {
        this.activity = activity;
    }

    /**
     * Only playlist track results are forwarded; other results keep the SourceCallback behaviour.
     */
    @Override
    public void onPlaylistTracksResult(PagedResult<Track> change) {
        activity.onTracksLoaded(change);
    }
}
