package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.media.loader.model.RemoteAlbum;
import com.media.core.api.model.Album;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class AlbumRequestTask extends ResponseCallback<Album, RemoteAlbum> {
	final MediaLoader loader;

	AlbumRequestTask(final MediaLoader loader, PagedList<Album> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}

	@Override
	public void onFinished() {
		// Builds a single source-stamped snapshot of the album list and passes that same copy to
		// each callback in turn.
		PagedList<Album> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onAlbumsLoaded(copy);
		}
	}
}
