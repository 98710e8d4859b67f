/*
 * Waits for the local media source to deliver its playlists, then unregisters itself so the
 * restore runs only once per registration. It then restores the saved player state into the
 * PlayerManager through PlayerStateStore, using the manager's context.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import com.media.source.SourceCallback;
import com.media.source.TrackListChange;
import com.media.model.Playlist;
import com.belberio.android.sdk.entity.LocalMediaSource;
import sdk.android.djit.com.playermanagerandcurrentplaylist.b.PlayerStateStore;

class TrackLoadListener extends SourceCallback {

    final PlayerManager manager;
    final LocalMediaSource loader;

    TrackLoadListener(PlayerManager manager, LocalMediaSource loader) {
        this.manager = manager;
        this.loader = loader;
    }

    @Override
    public void onPlaylistsFetched(TrackListChange<Playlist> change) {
        loader.removeCallback(this);
        PlayerStateStore.restorePlayerState(manager.context, manager);
    }

}
