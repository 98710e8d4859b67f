/*
 * Reports the end of a playlist load: once ResponseCallback has applied the page or set an error
 * status, onFinished tags the change with the loader's source id and passes the result to each
 * listener's onPlaylistsLoaded.
 */
package com.belberio.android.sdk.media.loader;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Playlist;

class PlaylistsLoadedCallback extends ResponseCallback<Playlist, com.belberio.android.sdk.model.Playlist> {

    /**
     * Holds the same loader as the superclass field.
     */
    final MediaLoader owner;

    PlaylistsLoadedCallback(MediaLoader owner, TrackListChange<Playlist> callback) {
        super(owner, callback);
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        TrackListChange<Playlist> result = MediaLoader.copyWithSourceId(callback, owner.getSourceId());
        for (SourceCallback l : owner.callbacks) {
            l.onPlaylistsLoaded(result);
        }
    }
}
