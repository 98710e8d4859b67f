/*
 * Forwards each songs-loaded event from the music source straight to the album activity's
 * onTracksLoaded, leaving the callback's other events unhandled.
 */
package com.belberio.equalizerplus.activities;

import com.media.source.TrackListChange;
import com.media.source.SourceCallback;
import com.media.model.Song;

class AlbumLoaderCallback extends SourceCallback {
    final AlbumActivity activity;

    AlbumLoaderCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongsLoaded(TrackListChange<Song> change) {
        activity.onTracksLoaded(change);
    }
}
