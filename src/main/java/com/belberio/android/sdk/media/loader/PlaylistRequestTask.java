package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.media.loader.model.RemotePlaylist;
import com.media.core.api.model.Playlist;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class PlaylistRequestTask extends ResponseCallback<Playlist, RemotePlaylist> {
	final MediaLoader loader;

	PlaylistRequestTask(final MediaLoader loader, PagedList<Playlist> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Playlists are copied once under the list's lock, and the shared copy, carrying this
		// loader's source id, goes to each callback.
		PagedList<Playlist> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onPlaylistsLoaded(copy);
		}
	}
}
