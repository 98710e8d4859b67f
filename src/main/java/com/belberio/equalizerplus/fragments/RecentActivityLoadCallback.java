package com.belberio.equalizerplus.fragments;

import com.media.model.Playlist;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

/**
 * Track changes in the library.
 */
class RecentActivityLoadCallback extends SourceCallback {
    /**
     * The recent activity fragment.
     */
    private final RecentActivityFragment recentFragment;

    /**
     * Set the binding.
     */
    RecentActivityLoadCallback(RecentActivityFragment fragment) {
        recentFragment = fragment;
    }

    /**
     * Update the library
     */
    @Override
    public void onPlaylistsFetched(TrackListChange<Playlist> change) {
        // Any playlist fetch on the source reloads the recent items; the change itself is not
        // read.
        recentFragment.loadRecentActivities();
    }

}
