/*
 * Completion handler that MediaLoader.getSongsById attaches to its track request; onFinished
 * reports the song list to every listener on the loader.
 */
package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.model.Track;
import com.media.model.Song;
import com.media.source.TrackListChange;
import com.media.source.SourceCallback;

class TrackRequestTask extends ResponseCallback<Song, Track> {
	final MediaLoader loader;

	TrackRequestTask(final MediaLoader loader, TrackListChange<Song> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}

	@Override
	public void onFinished() {
		// Listeners get a read-only snapshot stamped with the source id, not the cached object
		// that the loader reuses for later pages.
		TrackListChange<Song> copy = MediaLoader.copyWithSourceId(callback, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onSongsSearched(copy);
		}
	}
}
