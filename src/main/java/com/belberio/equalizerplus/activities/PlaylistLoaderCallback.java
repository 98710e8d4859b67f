/*
 * Forwards songs-changed events, rather than songs-loaded ones, to the playlist activity's
 * onTracksLoaded.
 */
package com.belberio.equalizerplus.activities;

import com.media.source.TrackListChange;
import com.media.source.SourceCallback;
import com.media.model.Song;

class PlaylistLoaderCallback extends SourceCallback {
    final PlaylistActivity activity;

    PlaylistLoaderCallback(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongsChanged(TrackListChange<Song> change) {
        activity.onTracksLoaded(change);
    }
}
