package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.media.loader.model.RemoteArtist;
import com.media.core.api.model.Artist;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class ArtistRequestTask extends ResponseCallback<Artist, RemoteArtist> {
	final MediaLoader loader;

	ArtistRequestTask(final MediaLoader loader, PagedList<Artist> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}

	@Override
	public void onFinished() {
		// Each callback gets the same snapshot of the artist list, stamped once with the loader's
		// current source id.
		PagedList<Artist> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onArtistsLoaded(copy);
		}
	}
}
