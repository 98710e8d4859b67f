/*
 * Reports a song update: after success or error, onFinished tags the change with the loader's
 * source id and hands the result to each registered listener's onSongsUpdated.
 */
package com.belberio.android.sdk.media.loader;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Song;

class SongsUpdatedCallback extends ResponseCallback<Song, com.belberio.android.sdk.model.Track> {

    /**
     * Holds the same loader as the superclass field.
     */
    final MediaLoader owner;

    SongsUpdatedCallback(MediaLoader owner, TrackListChange<Song> callback) {
        super(owner, callback);
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        TrackListChange<Song> result = MediaLoader.copyWithSourceId(callback, owner.getSourceId());
        for (SourceCallback l : owner.callbacks) {
            l.onSongsUpdated(result);
        }
    }
}
