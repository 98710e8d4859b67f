/*
 * Reports the end of an album load: onFinished runs after success or error, tags the change with
 * the loader's source id and passes the result to each listener's onAlbumsLoaded.
 */
package com.belberio.android.sdk.media.loader;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Album;

class AlbumsLoadedCallback extends ResponseCallback<Album, com.belberio.android.sdk.model.Album> {

    /**
     * Holds the same loader as the superclass field.
     */
    final MediaLoader owner;

    AlbumsLoadedCallback(MediaLoader owner, TrackListChange<Album> callback) {
        super(owner, callback);
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        TrackListChange<Album> result = MediaLoader.copyWithSourceId(callback, owner.getSourceId());
        for (SourceCallback l : owner.callbacks) {
            l.onAlbumsLoaded(result);
        }
    }
}
