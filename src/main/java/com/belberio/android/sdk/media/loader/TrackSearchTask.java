package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.model.Track;
import com.media.model.Song;
import com.media.core.api.source.PagedList;
import com.media.source.SourceCallback;

class TrackSearchTask extends ResponseCallback<Song, Track> {
	final MediaLoader loader;

	TrackSearchTask(final MediaLoader loader, PagedList<Song> rawResult) {
		super(loader, rawResult);
		this.loader = loader;
	}
	
	@Override
	public void onFinished() {
		// Search results reach every callback as one snapshot, so callbacks do not see pages
		// appended later.
		PagedList<Song> copy = MediaLoader.copyWithSourceId(result, loader.getSourceId());
		for (SourceCallback scb : loader.callbacks) {
			scb.onSongsSearched(copy);
		}
	}
}
