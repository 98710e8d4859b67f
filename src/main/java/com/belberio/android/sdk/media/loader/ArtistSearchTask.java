package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.media.loader.model.RemoteArtist;
import com.media.core.api.model.Artist;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class ArtistSearchTask extends ResponseCallback<Artist, RemoteArtist> {
	final MediaLoader loader;

	ArtistSearchTask(final MediaLoader loader, PagedList<Artist> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// The callbacks share one copy of the artist search list, stamped with the loader's source
		// id before delivery.
		PagedList<Artist> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onArtistsSearched(copy);
		}
	}
}
