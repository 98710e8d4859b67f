package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.media.loader.model.RemoteAlbum;
import com.media.core.api.model.Album;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class AlbumSearchTask extends ResponseCallback<Album, RemoteAlbum> {
	final MediaLoader loader;

	AlbumSearchTask(final MediaLoader loader, PagedList<Album> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Copies the album search results once, with the loader's source id applied, and hands
		// that copy to all callbacks.
		PagedList<Album> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onAlbumsSearched(copy);
		}
	}
}
