/*
 * Reports the end of a playlist search: after success or error, onFinished tags the change with
 * the loader's source id and hands the result to each registered listener's onPlaylistsSearched.
 */
package com.belberio.android.sdk.media.loader;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Playlist;

class PlaylistsSearchedCallback extends ResponseCallback<Playlist, com.belberio.android.sdk.model.Playlist> {

    /**
     * Holds the same loader as the superclass field.
     */
    final MediaLoader owner;

    PlaylistsSearchedCallback(MediaLoader owner, TrackListChange<Playlist> callback) {
        super(owner, callback);
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        TrackListChange<Playlist> result = MediaLoader.copyWithSourceId(callback, owner.getSourceId());
        for (SourceCallback l : owner.callbacks) {
            l.onPlaylistsSearched(result);
        }
    }
}
