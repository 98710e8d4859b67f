/*
 * Reports the end of an artist load: when ResponseCallback finishes either way, onFinished tags
 * the change with the loader's source id and gives the result to each listener's onArtistsLoaded.
 */
package com.belberio.android.sdk.media.loader;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Artist;

class ArtistsLoadedCallback extends ResponseCallback<Artist, com.belberio.android.sdk.model.Artist> {

    /**
     * Holds the same loader as the superclass field.
     */
    final MediaLoader owner;

    ArtistsLoadedCallback(MediaLoader owner, TrackListChange<Artist> callback) {
        super(owner, callback);
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        TrackListChange<Artist> result = MediaLoader.copyWithSourceId(callback, owner.getSourceId());
        for (SourceCallback l : owner.callbacks) {
            l.onArtistsLoaded(result);
        }
    }
}
