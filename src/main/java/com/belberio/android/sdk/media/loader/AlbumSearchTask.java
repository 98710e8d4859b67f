/*
 * Completion handler that MediaLoader.getAlbumsByQuery attaches to an album search; onFinished
 * reports the album list to every listener on the loader.
 */
package com.belberio.android.sdk.media.loader;

import com.media.model.Album;
import com.media.source.TrackListChange;
import com.media.source.SourceCallback;

class AlbumSearchTask extends ResponseCallback<Album, com.belberio.android.sdk.model.Album> {
	final MediaLoader loader;

	AlbumSearchTask(final MediaLoader loader, TrackListChange<Album> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Listeners get a read-only snapshot stamped with the source id, not the cached per-query
		// object that the loader reuses for later pages.
		TrackListChange<Album> copy = MediaLoader.copyWithSourceId(callback, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onAlbumsFetched(copy);
		}
	}
}
