/*
 * Completion handler that MediaLoader.getArtistsByQuery attaches to an artist search; onFinished
 * reports the artist list to every listener on the loader.
 */
package com.belberio.android.sdk.media.loader;

import com.media.model.Artist;
import com.media.source.TrackListChange;
import com.media.source.SourceCallback;

class ArtistSearchTask extends ResponseCallback<Artist, com.belberio.android.sdk.model.Artist> {
	final MediaLoader loader;

	ArtistSearchTask(final MediaLoader loader, TrackListChange<Artist> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Listeners get a read-only snapshot stamped with the source id, not the cached per-query
		// object that the loader reuses for later pages.
		TrackListChange<Artist> copy = MediaLoader.copyWithSourceId(callback, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onArtistsLoaded(copy);
		}
	}
}
