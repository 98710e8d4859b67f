/*
 * Completion handler that MediaLoader.getPlaylistsById attaches to its playlist request;
 * onFinished reports the playlist list to every listener on the loader.
 */
package com.belberio.android.sdk.media.loader;

import com.media.model.Playlist;
import com.media.source.TrackListChange;
import com.media.source.SourceCallback;

class PlaylistRequestTask extends ResponseCallback<Playlist, com.belberio.android.sdk.model.Playlist> {
	final MediaLoader loader;

	PlaylistRequestTask(final MediaLoader loader, TrackListChange<Playlist> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Listeners get a read-only snapshot stamped with the source id, not the cached object
		// that the loader reuses for later pages.
		TrackListChange<Playlist> copy = MediaLoader.copyWithSourceId(callback, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onPlaylistsFetched(copy);
		}
	}
}
